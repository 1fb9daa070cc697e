package com.example.baoch.iflyvoice;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.iflytek.cloud.Microphone;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: does the engine's part for the module, under Robolectric, and runs a call file.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void start() throws Exception {
        List<String> calls = Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")));
        run(System.getProperty("widget", "example/widget"), calls.toArray(new String[0]));
    }

    /**
     * Starts the app on the widget, opens a page with the module and runs the calls, a line each:
     * "<method> <json>", "wait <ms>", "say <words>" or "close". Prints and returns a line for each
     * callback answered ("<method> <- <json>") and each toast shown ("toast: <text>").
     */
    static List<String> run(String widget, String... calls) throws Exception {
        List<String> printed = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        String widgetPath = new File(widget).getAbsolutePath();
        new App().onApplicationCreate(context, new AppInfo(widgetPath));
        UZWebView page = new UZWebView(context, widgetPath);
        UzIFlyVoice module = new UzIFlyVoice(page);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (String line : calls) {
            String[] call = line.trim().split("\\s+", 2);
            String argument = call.length > 1 ? call[1] : "";
            int toasts = ShadowToast.shownToastCount();
            if (call[0].equals("wait")) {
                looper.idleFor(Long.parseLong(argument), MILLISECONDS);
            } else if (call[0].equals("say")) {
                Microphone.say(argument);
            } else if (call[0].equals("close")) {
                page.close();
            } else if (!call[0].isEmpty()) {
                UZModuleContext moduleContext = new UZModuleContext(new JSONObject(argument.isEmpty() ? "{}" : argument),
                        ret -> print(printed, call[0] + " <- " + ret));
                UzIFlyVoice.class.getMethod("jsmethod_" + call[0], UZModuleContext.class).invoke(module, moduleContext);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                print(printed, "toast: " + ShadowToast.getTextOfLatestToast());
            }
            looper.idle();
        }
        looper.runUntilEmpty();
        return printed;
    }

    /** What the calls print on the sample widget after the init's answer and the listener's registration. */
    static List<String> afterInit(String init, String listener, String... calls) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList(init, listener));
        all.addAll(Arrays.asList(calls));
        List<String> printed = run("example/widget", all.toArray(new String[0]));
        printed.remove(0);
        return printed;
    }

    private static void print(List<String> printed, String line) {
        System.out.println(line);
        printed.add(line);
    }
}
