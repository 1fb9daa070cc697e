/*
 * Stand-in of the APICloud engine's page (the engine is a host program, not served here): the app's
 * Context, the folder of its widget, and closing it, on which the engine cleans its modules up.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UZWebView {
    private final Context context;
    private final String widgetPath;
    private final List<Runnable> onClose = new ArrayList<>();

    public UZWebView(Context context, String widgetPath) {
        this.context = context;
        this.widgetPath = widgetPath;
    }

    public Context getContext() {
        return context;
    }

    public String getWidgetPath() {
        return widgetPath;
    }

    public void addOnClose(Runnable cleanUp) {
        onClose.add(cleanUp);
    }

    /** The page closes: the engine calls each module's onClean. */
    public void close() {
        for (Runnable cleanUp : onClose) {
            cleanUp.run();
        }
    }
}
