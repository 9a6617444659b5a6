/*
 * Holds the running Application as a static handle, plus a list of activities that register
 * themselves on create and leave on destroy.
 */
package com.lt.netgame;

import android.app.Activity;

import com.norvofen.union.NorvofenApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's Application: NorvofenApplication sets up the PYW SDK at launch; this class keeps the
 * running app and its live activities.
 */
public class NetGameApp extends NorvofenApplication {
    private static NetGameApp instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static NetGameApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so the SDK setup there can already reach getInstance.
        instance = this;
        super.onCreate();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void delActivity(Activity activity) {
        activities.remove(activity);
    }
}
