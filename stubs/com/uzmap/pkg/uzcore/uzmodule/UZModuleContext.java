/*
 * Stand-in of the APICloud engine's call context (the engine is a host program, not served here):
 * the parameters of one JS call and its callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.function.Consumer;

public class UZModuleContext {
    private final JSONObject params;
    private Consumer<JSONObject> callback;

    public UZModuleContext(JSONObject params, Consumer<JSONObject> callback) {
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    /** Hands ret to the call's callback; with delete the callback is dropped after it. */
    public void success(JSONObject ret, boolean delete) {
        Consumer<JSONObject> answer = callback;
        if (delete) {
            callback = null;
        }
        if (answer != null) {
            answer.accept(ret);
        }
    }
}
