/* Stand-in of the iFlytek MSC speech SDK (not served here): only the members the module calls. */
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public static final String TTS_RES_PATH = "tts_res_path";
    public static final String ASR_RES_PATH = "asr_res_path";
    public static final String GRM_BUILD_PATH = "grm_build_path";

    public enum RESOURCE_TYPE {
        path
    }

    /** "<type>|<value>": the engines read the file back from it; several are joined by ';'. */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String value) {
        return type + "|" + value;
    }
}
