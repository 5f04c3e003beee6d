package com.zalranor.tv.jxdktv;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: MainActivity under Robolectric for the seconds given on the command line, with the
 * main looper run in step with real time; prints tvCH_NAME as it changes and the log.
 * Run by README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("seconds", args.length > 0 ? args[0] : "60");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        Host.launch();
        String shown = null;
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds");
        while (System.currentTimeMillis() < end) {
            String text = Host.shown();
            if (!text.equals(shown)) {
                System.out.println("tvCH_NAME: " + text);
                shown = text;
            }
            Thread.sleep(100);
            Host.idle(100);
        }
    }
}
