/*
 * Thin wrappers over android.util.Log.
 */
package com.lt.netgame.util;

import android.util.Log;

public class LTLog {
    private static final String TAG = "LTLog";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printStackTrace(Exception e) {
        // The whole trace goes out as one error line under the LTLog tag.
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
