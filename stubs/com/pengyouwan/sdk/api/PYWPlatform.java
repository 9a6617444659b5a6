/*
 * Stand-in for the PYW sign-in and billing SDK, a service that can't be had. Login signs in a user
 * it makes up; the charge center answers unpaid unless a test's own call set it to paid; exit
 * reports exit. Events reach the listener on the main thread, with the keys the real SDK uses.
 */
package com.pengyouwan.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class PYWPlatform {
    private static final String TAG = "PYWPlatform";
    private static OnSDKEventListener listener;
    private static User currentUser;
    private static int userCount;
    private static boolean paid;

    public static void initSDK(Context context, SDKConfig config, OnSDKEventListener eventListener) {
        listener = eventListener;
        Log.i(TAG, "initSDK gameKey=" + config.gameKey + " listener="
                + eventListener.getClass().getSimpleName());
    }

    public static void openLogin(Activity activity) {
        currentUser = new User("pyw" + (++userCount), UUID.randomUUID().toString());
        Log.i(TAG, "login " + currentUser.getUserId());
        Bundle data = new Bundle();
        data.putSerializable("sdk_extra_user", currentUser);
        send(1, data);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void openChargeCenter(Activity activity, Map<String, Object> params, boolean flag) {
        Log.i(TAG, "charge center " + params);
        Bundle data = new Bundle();
        data.putString("sdk_extra_orderid", String.valueOf(params.get("order_id")));
        send(paid ? 2 : 5, data);
    }

    public static void exit(Activity activity) {
        Log.i(TAG, "exit");
        send(7, new Bundle());
    }

    /** For tests only: whether the charge center reports a payment. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static void send(final int code, final Bundle data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(code, data);
            }
        });
    }
}
