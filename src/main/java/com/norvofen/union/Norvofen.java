/*
 * Process-wide front for the game. init builds a fresh NorvofenPyw, gives it the activity and
 * listener, and starts its init; every later call goes to that adapter. A call before init throws
 * a NullPointerException on the null adapter, and a second init replaces the adapter. startLogo
 * runs on its own thread and never touches the adapter.
 */
package com.norvofen.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.norvofen.union.platform.NorvofenAdapter;
import com.norvofen.union.platform.NorvofenPyw;
import com.norvofen.union.util.PropertyUtil;

import java.util.Map;

/**
 * The game's entry to the SDK: init creates the platform adapter, the other calls hand on to it.
 */
public class Norvofen {
    private static final Norvofen instance = new Norvofen();
    private NorvofenAdapter mAdapter;

    public static Norvofen getInstance() {
        return instance;
    }

    public String getConfig(Context context, String key, String defaultValue) {
        return PropertyUtil.getConfig(context, key, defaultValue);
    }

    public void init(Activity activity, NorvofenListener listener, boolean option1, boolean option2) {
        mAdapter = new NorvofenPyw();
        mAdapter.setUp(activity, listener);
        mAdapter.init();
    }

    /** Shows the channel logo on white for 2 s, off the UI thread. */
    public void startLogo(Activity activity, final LogoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both callbacks run on the new thread, so the callback must move any view work to
                // the UI thread itself; Color.WHITE is the int -1, as LogoTest's log lines show.
                callBack.showLogo(R.drawable.start_logo, Color.WHITE);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // An interrupt cuts the wait short, but endLogo is still called.
                    e.printStackTrace();
                }
                callBack.endLogo();
            }
        }).start();
    }

    public void login() {
        mAdapter.login();
    }

    public void switchAccount() {
        mAdapter.switchAccount();
    }

    public void logout() {
        mAdapter.logout();
    }

    public void pay(Map<String, Object> info) {
        mAdapter.pay(info);
    }

    public void quit() {
        mAdapter.quit();
    }

    public void onStart() {
        mAdapter.onStart();
    }

    public void onStop() {
        mAdapter.onStop();
    }

    public void onPause() {
        mAdapter.onPause();
    }

    public void onResume(Activity activity) {
        mAdapter.onResume(activity);
    }

    public void onDestroy() {
        mAdapter.onDestroy();
    }
}
