/*
 * Test helpers that drive the main looper until a condition holds, and count log lines.
 */
package com.lt.netgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** Runs the main looper, as Android would, while worker threads of the app do their part. */
public class Looping {

    public static void idleUntil(BooleanSupplier done) {
        // Ten-second deadline; fail throws and ends the wait.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets worker threads post to the looper between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted while the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many log lines of that tag contain that text. */
    public static long logged(String tag, String text) {
        // This is a substring match, so a short text also counts longer lines that contain it.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }
}
