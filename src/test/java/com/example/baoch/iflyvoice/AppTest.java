/*
 * Checks what the module answers at app start, through Example.run. With the sample widget both
 * engines init. With a widget whose config.xml declares the feature but gives no app id, both
 * inits report false, and synthesis and grammar builds answer code 20001.
 */
package com.example.baoch.iflyvoice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void appStartWithAnAppIdLetsBothEnginesInit() throws Exception {
        assertEquals(asList("initSpeechSynthesizer <- {\"state\":true}", "initSpeechRecognizer <- {\"state\":true}"),
                Example.run("example/widget", "initSpeechSynthesizer {}", "initSpeechRecognizer {}"));
    }

    @Test
    public void appStartWithoutAnAppIdFailsTheirInitSynthesisAndGrammarBuild() throws Exception {
        File widget = temp.newFolder();
        Files.write(new File(widget, "config.xml").toPath(), "<widget><feature name=\"IFlyVoice\"/></widget>".getBytes());
        // 20001 is ErrorCode.ERROR_ENGINE_INIT_FAIL, which an engine reports while no
        // SpeechUtility existed at its creation.
        assertEquals(asList("initSpeechSynthesizer <- {\"state\":false}", "initSpeechRecognizer <- {\"state\":false}",
                "startSynthetic <- {\"code\":20001}", "buildGrammar <- {\"code\":20001}"), Example.run(widget.getPath(),
                "initSpeechSynthesizer {}", "initSpeechRecognizer {}", SynthesisTest.synthetic("你好"), RecognitionTest.BUILD));
    }

    @Test
    public void demoShowsItsToast() throws Exception {
        // The demo call answers no callback, so its toast is the only printed line.
        assertEquals(asList("toast: 通"), Example.run("example/widget", "demo {}"));
    }
}
