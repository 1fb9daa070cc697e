/* Stand-in of the iFlytek MSC speech SDK (not served here): only the members the module calls. */
package com.iflytek.cloud;

public interface GrammarListener {
    void onBuildFinish(String grammarId, SpeechError error);
}
