/*
 * Tests grammar recognition through Example.afterInit, which answers initSpeechRecognizer,
 * registers the grammar listener and drops the init's answer, so each printed list starts with the
 * calls' own lines. Words are fed by say lines. The speech ends SILENCE_MILLIS (1000 ms) after the
 * last word, so the waits of 1500 or 2000 ms let the result arrive.
 */
package com.example.baoch.iflyvoice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {
    private static final String COMMON = "\"commonPath_Android\":\"widget://res/asr/common.jet\"";
    static final String BUILD = "buildGrammar {" + COMMON + ",\"bnfPath_Android\":\"widget://res/call.bnf\"}";
    private static final String LISTENER = "addGrammarListener <- ";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static List<String> run(String... calls) throws Exception {
        return Example.afterInit("initSpeechRecognizer {}", "addGrammarListener {}", calls);
    }

    @Test
    public void wordsTheGrammarAllowsAreRecognisedWithTheirSlots() throws Exception {
        List<String> printed = run(BUILD, "startListening {}", "say 我要 打电话 给 张三", "wait 1500");
        // Each word said gives one volume event: the word's UTF-8 byte count, capped at 30. 我要 is
        // 6 bytes, 打电话 9, 给 3 and 张三 6, in the order spoken.
        assertEquals(asList("buildGrammar <- {\"status\":true}", LISTENER + "{\"reason\":\"onBeginOfSpeech\"}",
                LISTENER + "{\"volume\":6}", LISTENER + "{\"volume\":9}", LISTENER + "{\"volume\":3}",
                LISTENER + "{\"volume\":6}", LISTENER + "{\"reason\":\"onEndOfSpeech\"}"), printed.subList(0, 7));
        // The recognised result comes back through startListening's own callback, as the eighth
        // and last line, not through the listener.
        JSONObject answer = new JSONObject(printed.get(7).substring("startListening <- ".length()));
        assertTrue(answer.getBoolean("state") && answer.getBoolean("isLast"));
        JSONArray words = answer.getJSONObject("result").getJSONArray("ws");
        assertEquals(4, words.length());
        assertEquals("打电话", words.getJSONObject(1).getJSONArray("cw").getJSONObject(0).getString("w"));
        assertEquals("<callPhone>", words.getJSONObject(1).getString("slot"));
        assertEquals("<contact>", words.getJSONObject(3).getString("slot"));
        assertEquals(8, printed.size());
    }

    @Test
    public void listeningBeforeABuildWithoutItsResourceOrOnWordsTheGrammarDoesNotAllowIsRefused() throws Exception {
        // The first startListening comes before any build and is answered with a toast only. After
        // the build naming missing.jet, the next startListening is refused with 20003
        // (ErrorCode.ERROR_FILE_ACCESS). The final BUILD lets listening start again.
        List<String> printed = run("startListening {}", BUILD, BUILD.replace("common.jet", "missing.jet"),
                "startListening {}", BUILD, "startListening {}", "say 打电话 王五", "wait 1500");
        assertEquals("toast: 请先构建语法", printed.get(0));
        assertEquals("startListening <- {\"code\":20003}", printed.get(3));
        // The last line carries the words heard joined by a space after "no match: ". The code is
        // matched loosely with \d+.
        assertTrue(printed.get(printed.size() - 1).matches("startListening <- \\{\"code\":\\d+,\"msg\":\"no match: 打电话 王五\"}"));
    }

    @Test
    public void stopListeningRecognisesWhatWasHeardAndCancelOrClosingThePageDropsIt() throws Exception {
        // stopListening ends the speech at once, so 李四 is recognised with no wait. cancel drops 张三
        // before the silence runs out. After close, the last 张三 reaches no recording.
        List<String> printed = run(BUILD, "startListening {}", "say 打电话 李四", "stopListening {}",
                "startListening {}", "say 张三", "cancel {}", "wait 2000", "startListening {}", "close", "say 张三", "wait 2000");
        assertTrue(printed.get(5).contains("\"w\":\"李四\""));
        assertEquals(LISTENER + "{\"reason\":\"onCancel\"}", printed.get(8));
        // Ten lines in all show that neither dropped utterance produced a result.
        assertEquals(10, printed.size());
    }

    @Test
    public void buildGrammarAnswersEachFaultWithCodeAndMsg() throws Exception {
        // Each fault text is written to its own temp file and built with the same common resource,
        // so only the bnf differs. "[x;" opens an option that never closes. "<a>:x <b>" refers to
        // a rule that is never defined.
        String[] faults = {"", "!grammar g;!start <a>;<a>:[x;", "!start <a>;<a>:x;", "!grammar g;<a>:x;",
                "!grammar g;!start <a>;<a>:x <b>;"};
        String[] calls = new String[faults.length + 2];
        for (int i = 0; i < faults.length; i++) {
            File bnf = temp.newFile();
            Files.write(bnf.toPath(), faults[i].getBytes("UTF-8"));
            calls[i] = "buildGrammar {" + COMMON + ",\"bnfPath_Android\":\"" + bnf + "\"}";
        }
        // The last two calls each leave out one path. The module answers these with a toast
        // instead of a callback, hence indexes 5 and 6.
        calls[faults.length] = "buildGrammar {\"bnfPath_Android\":\"widget://res/call.bnf\"}";
        calls[faults.length + 1] = "buildGrammar {" + COMMON + "}";
        List<String> printed = run(calls);
        String[] messages = {"empty grammar", "syntax error: missing ']'", "missing !grammar", "missing !start",
                "undefined rule <b>"};
        for (int i = 0; i < faults.length; i++) {
            // Only the message is compared exactly; any numeric code is accepted.
            assertTrue(printed.get(i).matches("buildGrammar <- \\{\"code\":\\d+,\"msg\":\"" + messages[i] + "\"}"));
        }
        assertEquals(asList("toast: 传入基础资源文件路径不能为空", "toast: 本地bnf语法文件不能为空"), printed.subList(5, 7));
    }
}
