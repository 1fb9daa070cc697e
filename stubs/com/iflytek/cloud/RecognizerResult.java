/* Stand-in of the iFlytek MSC speech SDK (not served here): only the members the module calls. */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
