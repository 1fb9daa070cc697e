/* Stand-in of the iFlytek MSC speech SDK (not served here): only the members the module calls. */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_ENGINE_INIT_FAIL = 20001;
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 20002;
    public static final int ERROR_FILE_ACCESS = 20003;
    public static final int ERROR_INVALID_GRAMMAR = 20004;
    public static final int ERROR_NO_MATCH = 20005;
    public static final int ERROR_NO_SPEECH = 20006;
    public static final int ERROR_GRAMMAR_NOT_BUILT = 20007;
}
