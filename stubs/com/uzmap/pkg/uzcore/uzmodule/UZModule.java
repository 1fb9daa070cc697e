/*
 * Stand-in of the APICloud engine's module base class (the engine is a host program, not served
 * here): the page's Context, path resolution, and onClean when the page closes.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {
    protected Context mContext;
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        mContext = webView.getContext();
        webView.addOnClose(this::onClean);
    }

    /** widget://x is x in the widget's folder, fs://x is x in the app's storage, others stay. */
    public String makeRealPath(String path) {
        if (path.startsWith("widget://")) {
            return new File(webView.getWidgetPath(), path.substring(9)).getPath();
        }
        if (path.startsWith("fs://")) {
            return new File(mContext.getFilesDir(), path.substring(5)).getPath();
        }
        return path;
    }

    protected void onClean() {
    }
}
