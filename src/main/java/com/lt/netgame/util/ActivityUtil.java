/*
 * Small helpers for activity windows: keep the screen on, lock to sensor landscape, set a
 * transition, and decode a resource bitmap in a chosen pixel format.
 */
package com.lt.netgame.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Window;
import android.view.WindowManager;

import com.solrolin.xiyou.install.R;

public class ActivityUtil {

    public static void setScreenOn(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setSensorLand(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** The next activity zooms in while the current one fades out. */
    public static void zoomAnim(Activity activity) {
        // Takes effect only when called right after startActivity or finish.
        activity.overridePendingTransition(R.anim.lt_netgame_zoom_in, android.R.anim.fade_out);
    }

    public static Bitmap createBitmap(Resources res, int id, Bitmap.Config config) {
        // inPreferredConfig is only a preference, and decodeResource returns null when the
        // resource cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeResource(res, id, options);
    }
}
