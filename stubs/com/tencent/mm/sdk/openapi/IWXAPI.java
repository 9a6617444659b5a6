/* Stand-in for the WeChat SDK (not served; the WeChat app can't be had). */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Declares only three of the real IWXAPI's methods.
 */
public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
