/*
 * Base for one platform's integration: subclasses supply the login, order, payment and quit hooks,
 * and this class chains them and reports to the game. setUp must come first, since every report
 * reads the stored listener and the config getters read the stored activity. login and pay are
 * chains built with onSuccess, and the last hook reports through mGameCallback. Each result
 * reaches the listener on whatever thread the hook called back on.
 */
package com.norvofen.union.platform;

import android.app.Activity;

import com.norvofen.union.NorvofenListener;
import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.util.PropertyUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform's side of the SDK. The public calls run the platform's hooks in order and hand each
 * result to the game's NorvofenListener as one JSON text with code, msg and data.
 */
public abstract class NorvofenAdapter {
    /** The account was switched on the platform. */
    public static final int CODE_ACCOUNT_SWITCH = 40;
    /** Logout done. */
    public static final int CODE_LOGOUT = 50;

    private Activity mActivity;
    private NorvofenListener mListener;
    /**
     * Replaced by each pay call, so a second pay started before the first ends changes what
     * getNorvofenInfo returns to the first one's later hooks.
     */
    private Map<String, Object> mNorvofenInfo;

    /** Hands every result to the game. */
    private final DefaultCallback mGameCallback = new DefaultCallback() {
        // The end of every chain: whatever code it gets goes to the game unchanged.
        @Override
        public void onCallback(int code, String msg, JSONObject data) {
            listenerCallBack(code, msg, data);
        }
    };

    protected abstract void init(DefaultCallback mInitCallback);

    protected abstract void platformLogin(DefaultCallback mLoginCallback);

    protected abstract void ltuserLogin(DefaultCallback mLoginCallback);

    protected abstract void createLtOrder(DefaultCallback mCreateOrderCallback);

    protected abstract void platformPay(DefaultCallback mPayCallback);

    protected abstract void quit(DefaultCallback mQuitCallback);

    public abstract void switchAccount();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume(Activity act);

    /** Gives the adapter the game's activity and listener. */
    public void setUp(Activity activity, NorvofenListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void init() {
        init(mGameCallback);
    }

    /** Platform login, then on code 10 the login on the SDK server, which does network I/O. */
    public void login() {
        platformLogin(onSuccess(new Runnable() {
            @Override
            public void run() {
                // ltuserLogin does network I/O, so it runs on a new thread, and its result then
                // reaches the game from that thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ltuserLogin(mGameCallback);
                    }
                }).start();
            }
        }));
    }

    /** Creates the order on the SDK server, then on code 10 opens the platform's payment. */
    public void pay(Map<String, Object> info) {
        mNorvofenInfo = info;
        // Order creation runs off the caller's thread; only the platform payment goes back to the
        // UI thread, through the activity, which must still be set at that point.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createLtOrder(onSuccess(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                platformPay(mGameCallback);
                            }
                        });
                    }
                }));
            }
        }).start();
    }

    /** A step of a chain: code 10 runs the next step, every other code goes to the game. */
    private DefaultCallback onSuccess(final Runnable next) {
        return new DefaultCallback() {
            @Override
            public void onCallback(int code, String msg, JSONObject data) {
                // Example: platformLogin answers 10, so ltuserLogin runs and nothing is reported
                // yet; if it answers 11 instead, the game gets that code and the chain stops.
                if (code == 10) {
                    next.run();
                } else {
                    listenerCallBack(code, msg, data);
                }
            }
        };
    }

    public void logout() {
        logout(mGameCallback);
    }

    public void quit() {
        quit(mGameCallback);
    }

    protected void logout(DefaultCallback mLogoutCallback) {
        // By default logout only reports code 50 at once; a platform that has to sign out
        // overrides this.
        mLogoutCallback.onCallback(CODE_LOGOUT, "注销成功", null);
    }

    protected void platformAccountSwitch(String msg) {
        // For switches started on the platform side, outside any chain.
        listenerCallBack(CODE_ACCOUNT_SWITCH, msg, null);
    }

    protected void listenerCallBack(int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            // JSONObject.NULL keeps the data key present, since put with a plain null would remove
            // it. Example: logout yields {"code":50,"msg":...,"data":null}.
            result.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on the reporting thread, so an exception thrown by the listener, as NorvofenTest's
        // does on code 30, goes back to whoever called the callback.
        mListener.onCallBack(result.toString());
    }

    /** Drops the activity, which is being destroyed. */
    public void onDestroy() {
        // Afterwards getActivity returns null, and the config getters and pay's UI step have no
        // activity to use.
        mActivity = null;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getLtAppId() {
        // Empty text when the key is missing from the manifest meta-data.
        return PropertyUtil.getConfig(mActivity, "lt_app_id", "");
    }

    public String getLtChannelId() {
        return PropertyUtil.getConfig(mActivity, "lt_channel_id", "");
    }

    public String getAccessPlatform() {
        return PropertyUtil.getConfig(mActivity, "access_platform", "");
    }

    /** The info of the current pay call: LtAppId, LtInstantId, LtReserve, ProductName, MoneyAmount. */
    public Map<String, Object> getNorvofenInfo() {
        return mNorvofenInfo;
    }
}
