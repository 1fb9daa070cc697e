/*
 * Stand-in of the device's microphone for the iFlytek MSC speech SDK's stand-in: it takes what the
 * user says as words, separated by white space, and hands them to the recogniser recording now.
 */
package com.iflytek.cloud;

public final class Microphone {
    static SpeechRecognizer recorder;

    private Microphone() {
    }

    public static void say(String words) {
        for (String word : words.trim().split("\\s+")) {
            if (recorder != null && !word.isEmpty()) {
                recorder.hear(word);
            }
        }
    }
}
