/* Stand-in of the iFlytek MSC speech SDK (not served here): only the members the module calls. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    /** params: key=value pairs joined by ','. Without an appid no utility is made. */
    public static SpeechUtility createUtility(Context context, String params) {
        utility = null;
        for (String pair : params.split(",")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].trim().equals("appid") && keyValue.length == 2 && !keyValue[1].trim().isEmpty()) {
                utility = new SpeechUtility();
            }
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
