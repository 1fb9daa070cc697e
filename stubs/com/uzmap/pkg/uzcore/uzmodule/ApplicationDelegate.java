/*
 * Stand-in of the APICloud engine's application delegate (the engine is a host program, not served
 * here): the engine calls onApplicationCreate once at app start.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

public class ApplicationDelegate {

    public boolean supportMulti() {
        return false;
    }

    public void onApplicationCreate(Context context, AppInfo info) {
    }
}
