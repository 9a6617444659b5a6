package com.norvofen.union;

import android.content.Context;
import android.util.Log;

public class NorvofenUnity {
    private static final String TAG = "NorvofenUnity";

    /**
     * Logs the package name with the step, for example a line ending in init step 1.
     */
    public static void addInitLog(Context context, String step) {
        Log.i(TAG, context.getPackageName() + " init step " + step);
    }
}
