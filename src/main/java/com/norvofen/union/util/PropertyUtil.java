/*
 * Looks up one manifest meta-data value by key as text, falling back to a default.
 */
package com.norvofen.union.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK config from the manifest's meta-data. aapt types values such as true or digits,
 * so each value is read back as text.
 */
public class PropertyUtil {

    public static String getConfig(Context context, String key, String defaultValue) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Example: an integer 10001 comes back as "10001"; a missing bundle, key or package
            // gives the default.
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
