/*
 * Stand-in of the iFlytek MSC speech SDK (not served here): what its synthesiser and recogniser
 * share, their init, parameters and resource files.
 */
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

abstract class SpeechEngine {
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, String> params = new HashMap<>();
    boolean usable = SpeechUtility.getUtility() != null;

    SpeechEngine(InitListener listener) {
        int code = usable ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL;
        handler.post(() -> listener.onInit(code));
    }

    /** PARAMS with null clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** The code of a call this engine can't take now: failed init, destroyed, or not local. */
    int check() {
        if (!usable) {
            return ErrorCode.ERROR_ENGINE_INIT_FAIL;
        }
        return SpeechConstant.TYPE_LOCAL.equals(params.get(SpeechConstant.ENGINE_TYPE))
                ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_NOT_SUPPORTED;
    }

    /** The fault of the first resource named in the parameter key that isn't a readable file. */
    SpeechError unreadable(String key) {
        for (String resource : String.valueOf(params.get(key)).split(";")) {
            File file = new File(resource.substring(resource.indexOf('|') + 1));
            if (!file.isFile() || !file.canRead()) {
                return new SpeechError(ErrorCode.ERROR_FILE_ACCESS, "resource not readable: " + file);
            }
        }
        return null;
    }
}
