/*
 * Stand-in of the iFlytek MSC speech SDK's synthesiser (not served here) and of the device's
 * speaker: each character of the text becomes a tone written as 16-bit mono PCM, and playback
 * goes on the main looper, a character a step.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.cloud.util.ResourceUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * startSpeaking checks the engine, cancels any earlier run, writes the PCM file from the SPEED,
 * VOLUME and PITCH parameters, then posts either begin or an onCompleted carrying the error.
 * schedule keeps the pending step and its due time, so pauseSpeaking can store the time left and
 * resumeSpeaking can repost that same step; advance reports one character per charMillis until the
 * text is spoken.
 */
public class SpeechSynthesizer extends SpeechEngine {
    private static final int RATE = 16000;
    private SynthesizerListener listener;
    private int length;
    private int charMillis;
    private int spoken;
    private Runnable step;
    private long due;
    private long remaining = -1;

    private SpeechSynthesizer(InitListener listener) {
        super(listener);
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(listener);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        int code = check();
        if (code != ErrorCode.SUCCESS) {
            return code;
        }
        stopSpeaking();
        this.listener = listener;
        SpeechError error = unreadable(ResourceUtil.TTS_RES_PATH);
        if (error == null) {
            try {
                synthesize(text);
            } catch (IOException e) {
                error = new SpeechError(ErrorCode.ERROR_FILE_ACCESS, e.toString());
            }
        }
        SpeechError failure = error;
        schedule(failure == null ? this::begin : () -> listener.onCompleted(failure), 0);
        return ErrorCode.SUCCESS;
    }

    /** SPEED sets each character's length, VOLUME the loudness and PITCH the tone (0..100). */
    private void synthesize(String text) throws IOException {
        length = text.length();
        charMillis = 300 - 2 * level(SpeechConstant.SPEED);
        double amplitude = Short.MAX_VALUE * level(SpeechConstant.VOLUME) / 100.0;
        double tone = Math.pow(2, (level(SpeechConstant.PITCH) - 50) / 50.0);
        File file = new File(params.get(SpeechConstant.TTS_AUDIO_PATH));
        file.getParentFile().mkdirs();
        try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(file.toPath()))) {
            for (int i = 0; i < length; i++) {
                char c = text.charAt(i);
                double hertz = Character.isWhitespace(c) ? 0 : (200 + c % 200) * tone;
                for (int s = 0; s < RATE * charMillis / 1000; s++) {
                    int sample = (int) (amplitude * Math.sin(2 * Math.PI * hertz * s / RATE));
                    out.write(sample);
                    out.write(sample >> 8);
                }
                listener.onBufferProgress((i + 1) * 100 / length, i, i + 1, null);
            }
        }
    }

    private int level(String key) {
        try {
            return Math.max(0, Math.min(100, Integer.parseInt(params.get(key))));
        } catch (NumberFormatException e) {
            return 50;
        }
    }

    private void schedule(Runnable next, long delay) {
        step = next;
        due = SystemClock.uptimeMillis() + delay;
        handler.postDelayed(next, delay);
    }

    private void begin() {
        spoken = 0;
        listener.onSpeakBegin();
        schedule(this::advance, charMillis);
    }

    private void advance() {
        spoken++;
        listener.onSpeakProgress(spoken * 100 / length, spoken - 1, spoken);
        if (spoken < length) {
            schedule(this::advance, charMillis);
        } else {
            listener.onCompleted(null);
        }
    }

    public void pauseSpeaking() {
        if (step != null && handler.hasCallbacks(step)) {
            handler.removeCallbacks(step);
            remaining = due - SystemClock.uptimeMillis();
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (remaining >= 0) {
            listener.onSpeakResumed();
            schedule(step, remaining);
            remaining = -1;
        }
    }

    public void stopSpeaking() {
        if (step != null) {
            handler.removeCallbacks(step);
        }
        step = null;
        remaining = -1;
    }

    public void destroy() {
        stopSpeaking();
        usable = false;
    }
}
