/*
 * Publishes itself in a static field while alive, and registers in NetGameApp's activity list for
 * its lifetime.
 */
package com.lt.netgame.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lt.netgame.NetGameApp;
import com.lt.netgame.util.LTLog;

/**
 * The screen after the splash; Logo goes straight here while one is live.
 */
public class Update extends Activity {
    private static final String TAG = "NetGame Update";
    private static Update instance;

    /** The live Update, or null. */
    public static Update getInstance(int type) {
        // The type argument is ignored; every caller gets the same field.
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LTLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        instance = this;
        NetGameApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points here, so an older Update's destroy cannot clear a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        NetGameApp.getInstance().delActivity(this);
        super.onDestroy();
    }
}
