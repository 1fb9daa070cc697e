package com.example.baoch.iflyvoice;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

public class MouleUtil {

    /**
     * The path of a widget:// resource as a plain file path that the speech engine can open.
     */
    public static String getReadPath(UZModule module, String path) {
        return module.makeRealPath(path);
    }
}
