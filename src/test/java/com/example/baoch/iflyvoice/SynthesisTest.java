/*
 * Tests speech synthesis through Example.afterInit, which answers initSpeechSynthesizer, registers
 * the synthesis listener and drops the init's answer. synthetic() builds a complete startSynthetic
 * call, so each test breaks one field by string replacement. Playback events arrive on
 * addSyntheticListener and are checked by their place in the printed list.
 */
package com.example.baoch.iflyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SynthesisTest {
    private static final String LISTENER = "addSyntheticListener <- ";
    private static final String COMPLETED = LISTENER + "{\"reason\":\"onSpeakCompleted\"}";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A startSynthetic call with a widget:// and a plain resource path, and more fields. */
    static String synthetic(String text, String... more) {
        return "startSynthetic {\"text\":\"" + text + "\",\"commonPath_Android\":\"widget://res/tts/common.jet\","
                + "\"pronouncePath_Android\":\"" + new File("example/widget/res/tts/xiaoyan.jet").getAbsolutePath()
                + "\",\"pronounceName\":\"xiaoyan\"" + String.join("", more) + "}";
    }

    private static List<String> run(String... calls) throws Exception {
        return Example.afterInit("initSpeechSynthesizer {}", "addSyntheticListener {}", calls);
    }

    @Test
    public void startSyntheticWritesPcmThatFollowsTheTextAndPlaysItToTheLatestListener() throws Exception {
        String path = ",\"path\":\"" + temp.getRoot() + "\",\"name\":\"long.pcm\"";
        // The listener is registered a second time before any synthesis. Across both calls exactly
        // one onSpeakCompleted may be printed.
        List<String> printed = run("addSyntheticListener {}", synthetic("你好"), synthetic("你好吗", path));
        // Without path and name the PCM goes to voices/voice.pcm under the app's files dir. Sizes
        // grow at 6400 bytes a character: 你好 gives 2 × 6400 = 12800 and 你好吗 gives 3 × 6400 =
        // 19200.
        assertEquals(12800, new File(RuntimeEnvironment.getApplication().getFilesDir(), "voices/voice.pcm").length());
        assertEquals(19200, new File(temp.getRoot(), "long.pcm").length());
        for (String event : Arrays.asList("{\"bufferProgress\":100}", "{\"reason\":\"onSpeakBegin\"}", "{\"speakProgress\":100}")) {
            assertTrue(printed.contains(LISTENER + event));
        }
        assertEquals(1, Collections.frequency(printed, COMPLETED));
    }

    @Test
    public void eachEmptyFieldShowsItsToastAndNothingIsSynthesised() throws Exception {
        assertEquals(Arrays.asList("toast: 传入文本不能为空", "toast: 传入基础资源文件路径不能为空",
                "toast: 传入发音人资源文件路径不能为空", "toast: 传入发音人资源文件名不能为空"),
                run(synthetic(""), synthetic("你好").replace("widget://res/tts/common.jet", ""),
                        synthetic("你好").replaceFirst("/[^\"]*xiaoyan.jet", ""), synthetic("你好").replace("\"xiaoyan\"", "\"\"")));
    }

    @Test
    public void aNameNotInThePronouncePathWarnsAndSynthesisGoesOn() throws Exception {
        // xiaofeng does not appear in the xiaoyan.jet path, so a warning toast is shown but
        // synthesis still runs to completion.
        List<String> printed = run(synthetic("你好").replace("\"xiaoyan\"", "\"xiaofeng\""));
        assertTrue(printed.contains("toast: 传入发音人资源文件名与发音人路径中不一致") && printed.contains(COMPLETED));
    }

    @Test
    public void aMissingResourceFileAnswersTheCallerWithCodeAndMsg() throws Exception {
        List<String> printed = run(synthetic("你好").replace("common.jet", "missing.jet"));
        // Only the common path is broken, so the caller gets one code-and-msg answer and the
        // listener gets no event at all.
        assertEquals(1, printed.size());
        assertTrue(printed.get(0).matches("startSynthetic <- \\{\"code\":\\d+,\"msg\":\".*missing.jet\"}"));
    }

    @Test
    public void pausedPlaybackHoldsAndGoesOnAfterResuming() throws Exception {
        // Playback has begun by 100 ms. While paused for 5000 ms nothing follows onSpeakPaused. On
        // resuming, progress 50 comes right after onSpeakResumed and completion ends the list.
        List<String> printed = run(synthetic("你好"), "wait 100", "pauseSpeaking {}", "wait 5000", "resumeSpeaking {}");
        int paused = printed.indexOf(LISTENER + "{\"reason\":\"onSpeakPaused\"}");
        assertEquals(LISTENER + "{\"reason\":\"onSpeakResumed\"}", printed.get(paused + 1));
        assertEquals(LISTENER + "{\"speakProgress\":50}", printed.get(paused + 2));
        assertEquals(COMPLETED, printed.get(printed.size() - 1));
    }

    @Test
    public void stoppingOrClosingThePageEndsPlayback() throws Exception {
        for (String end : Arrays.asList("stopSpeaking {}", "close")) {
            List<String> printed = run(synthetic("你好"), "wait 100", end);
            // Ending 100 ms in leaves onSpeakBegin as the last event: no progress or completion
            // follows either a stop or a page close.
            assertEquals(LISTENER + "{\"reason\":\"onSpeakBegin\"}", printed.get(printed.size() - 1));
        }
    }
}
