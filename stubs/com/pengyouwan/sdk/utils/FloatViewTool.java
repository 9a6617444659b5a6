/* Stand-in for the PYW SDK's float view, which can't be had: logs what it is told. */
package com.pengyouwan.sdk.utils;

import android.app.Activity;
import android.util.Log;

public class FloatViewTool {
    private static final String TAG = "FloatViewTool";
    private final Activity activity;

    private FloatViewTool(Activity activity) {
        this.activity = activity;
    }

    public static FloatViewTool instance(Activity activity) {
        return new FloatViewTool(activity);
    }

    public void showFloatView() {
        Log.i(TAG, "showFloatView on " + activity.getClass().getSimpleName());
    }

    public void hideFloatView() {
        Log.i(TAG, "hideFloatView on " + activity.getClass().getSimpleName());
    }
}
