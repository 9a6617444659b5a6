/*
 * Receives PYW SDK event codes and turns them into callback results. A login success stores the
 * PYW user id and token for NorvofenPyw.ltuserLogin. Login failure and exit are reported through
 * the shared login callback, an account switch is forwarded to the adapter, and charge results are
 * only logged.
 */
package com.norvofen.union.platform;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.norvofen.union.NorvofenListener;
import com.norvofen.union.common.DefaultCallback;
import com.pengyouwan.sdk.api.OnSDKEventListener;
import com.pengyouwan.sdk.api.User;

/**
 * Constructed in the Application before any adapter exists, so results travel through static
 * fields shared with NorvofenPyw.
 */
public class SDKEventListener implements OnSDKEventListener {
    private Context mContext;

    public static String mPywUserId;            //彭友用户ID
    public static String mPytoken = null;   //彭友平台的token <pyw的唯一标示>
    /**
     * Holds whichever callback init or platformLogin stored last; it receives both login and exit
     * results.
     */
    public static DefaultCallback mLoginCallback;
    public static NorvofenListener mmListener;

    public SDKEventListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onEvent(int code, Bundle data) {
        switch (code) {
            // 登陆成功
            case 1:
                // If data or the user is missing, no callback fires and the stored id and token
                // keep their earlier values.
                if (data != null) {
                    User user = (User) data.getSerializable("sdk_extra_user");
                    if(null != user){
                        mPywUserId = user.getUserId();
                        mPytoken = user.getToken();
                        Log.d("SDK_Demo", mPywUserId);
                        mLoginCallback.onCallback(10, "登陆成功", null);
                    }
                }
                break;

            // 登陆失败
            case 4:
                String errorMsg = data.getString("sdk_extra_erro");
                Log.d("SDKCallback", errorMsg);
                mLoginCallback.onCallback(11, "登陆失败", null);
                break;

            // 登陆帐号切换
            case 3:
                // Ignored until init has published the adapter instance.
                if (NorvofenPyw.Instance != null)
                {
                    NorvofenPyw.Instance.platformAccountSwitch();
                }
                break;

            // 充值成功
            case 2:
                Log.d("SDKCallback","充值成功:" + data.getString("sdk_extra_orderid"));

                break;

            // 充值失败
            case 5:
                Log.d("SDKCallback","充值失败:" + data.getString("sdk_extra_orderid"));

                break;

            // 退出
            case 7:
                Log.d("NorvofenAdapter", "CODE_EXIT: ");
                // Code 30 is reported before System.exit(0) ends the process, so the break after
                // it is never reached.
                mLoginCallback.onCallback(30, "退出成功", null);

                System.exit(0);
                break;
            default:
                break;
        }
    }
}
