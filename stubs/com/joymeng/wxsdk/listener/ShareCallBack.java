/* Replacement for the WeChat share wrapper, which can't be had: the outcome of a share. */
package com.joymeng.wxsdk.listener;

public interface ShareCallBack {
    void onSuccess();

    void onCancel();

    void onAuthDenied();

    void onBack();
}
