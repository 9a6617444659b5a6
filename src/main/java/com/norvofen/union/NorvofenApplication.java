/*
 * Starts the PYW SDK when the app process starts. It reads the game key from the property config,
 * puts it in an SDKConfig and registers an SDKEventListener for SDK events. Init-log markers "1"
 * and "2" are written before and after.
 */
package com.norvofen.union;

import android.app.Application;

import com.norvofen.union.platform.SDKEventListener;
import com.norvofen.union.util.PropertyUtil;
import com.pengyouwan.sdk.api.PYWPlatform;
import com.pengyouwan.sdk.api.SDKConfig;

/**
 * 彭友SDK，使用LtsdkApplication
 *
 */
public class NorvofenApplication extends Application {

	@Override
    public void onCreate() {
        super.onCreate();
       NorvofenUnity.addInitLog(getApplicationContext(), "1");
        SDKConfig sdkconfig = new SDKConfig();

        // A missing key yields the empty default, which is passed to setGameKey unchanged.
        String gamekey = PropertyUtil.getConfig(this,"mPywgamekey"	,"");//获取游戏唯一标识

        if (PropertyUtil.getConfig(this,"lt_islandscape","true").equals("true")){
        }


        sdkconfig.setGameKey(gamekey);

        //调用初始化接口
        PYWPlatform.initSDK(this, sdkconfig, new SDKEventListener(this));//初始化SDK

       NorvofenUnity.addInitLog(getApplicationContext(), "2");
    }
}
