/*
 * Stand-in of the iFlytek MSC speech SDK's grammar recogniser (not served here): it builds BNF
 * grammars, records what is said into the Microphone stand-in and matches it against the grammar.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.util.ResourceUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizer extends SpeechEngine {
    /** How long it stays silent after the last word before the speech ends. */
    private static final int SILENCE_MILLIS = 1000;
    private final List<String> heard = new ArrayList<>();
    private final Runnable endOfSpeech = this::endOfSpeech;
    private RecognizerListener listener;
    private Grammar grammar;

    private SpeechRecognizer(InitListener listener) {
        super(listener);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    private File grammarFile(String name) {
        return new File(params.get(ResourceUtil.GRM_BUILD_PATH), name + ".bnf");
    }

    /** Builds the grammar from its BNF text and keeps it under GRM_BUILD_PATH by its name. */
    public int buildGrammar(String grammarType, String content, GrammarListener listener) {
        int code = check();
        if (code != ErrorCode.SUCCESS) {
            return code;
        }
        handler.post(() -> {
            try {
                SpeechError error = unreadable(ResourceUtil.ASR_RES_PATH);
                if (error != null) {
                    throw error;
                }
                Grammar built = new Grammar(content);
                File file = grammarFile(built.name);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
                listener.onBuildFinish(built.name, null);
            } catch (SpeechError e) {
                listener.onBuildFinish(null, e);
            } catch (IOException e) {
                listener.onBuildFinish(null, new SpeechError(ErrorCode.ERROR_FILE_ACCESS, e.toString()));
            }
        });
        return ErrorCode.SUCCESS;
    }

    /** Starts recording against the grammar named by LOCAL_GRAMMAR, with the ASR_RES_PATH resource. */
    public int startListening(RecognizerListener listener) {
        int code = check();
        if (code != ErrorCode.SUCCESS) {
            return code;
        }
        SpeechError error = unreadable(ResourceUtil.ASR_RES_PATH);
        if (error != null) {
            return error.getErrorCode();
        }
        cancel();
        this.listener = listener;
        String name = params.get(SpeechConstant.LOCAL_GRAMMAR);
        try {
            grammar = new Grammar(new String(Files.readAllBytes(grammarFile(name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | SpeechError e) {
            return ErrorCode.ERROR_GRAMMAR_NOT_BUILT;
        }
        heard.clear();
        Microphone.recorder = this;
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    /** A word said while recording; the speech ends when nothing more is said for a while. */
    void hear(String word) {
        heard.add(word);
        byte[] data = word.getBytes(StandardCharsets.UTF_8);
        listener.onVolumeChanged(Math.min(30, data.length), data);
        handler.removeCallbacks(endOfSpeech);
        handler.postDelayed(endOfSpeech, SILENCE_MILLIS);
    }

    private void endOfSpeech() {
        cancel();
        listener.onEndOfSpeech();
        if (heard.isEmpty()) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, "nothing heard"));
            return;
        }
        JSONObject result = grammar.recognise(heard);
        if (result == null) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_MATCH, "no match: " + String.join(" ", heard)));
        } else {
            listener.onResult(new RecognizerResult(result.toString()), true);
        }
    }

    /** The speech ends now, and what was heard is recognised. */
    public void stopListening() {
        if (Microphone.recorder == this) {
            endOfSpeech();
        }
    }

    /** Recording ends, and nothing more is delivered. */
    public void cancel() {
        handler.removeCallbacks(endOfSpeech);
        if (Microphone.recorder == this) {
            Microphone.recorder = null;
        }
    }

    public void destroy() {
        cancel();
        usable = false;
    }
}
