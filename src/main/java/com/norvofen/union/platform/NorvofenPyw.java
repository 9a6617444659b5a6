/*
 * Adapts the PYW SDK to the NorvofenAdapter lifecycle. init marks the adapter ready and publishes
 * it through Instance, platformLogin opens the PYW login, and ltuserLogin posts the PYW
 * credentials to the Norvofen server. createLtOrder then obtains a server order id, and
 * platformPay opens the PYW charge center with it. PYW dialog results arrive later in
 * SDKEventListener and go to its static mLoginCallback, so methods that set that field decide
 * where those events land. Call order matters: login must succeed before createLtOrder, and
 * createLtOrder before platformPay, since each step reads state the previous one stored.
 */
package com.norvofen.union.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fxlib.util.FJHttp;
import com.norvofen.union.NorvofenListener;
import com.norvofen.union.common.DefaultCallback;
import com.pengyouwan.sdk.api.PYWPlatform;
import com.pengyouwan.sdk.utils.FloatViewTool;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the PYW SDK to the Norvofen server. Login has two steps: platformLogin opens the PYW
 * dialog and SDKEventListener stores the uid and token, then ltuserLogin exchanges them for an
 * Norvofen user id.
 */
public class NorvofenPyw extends NorvofenAdapter {

    private static final String NORVOFEN_LOGIN_URL = "https://sdkserver.example/user/platlogin";
    private static final String NORVOFEN_ORDER_URL = "https://sdkserver.example/order/allplat";
    private static final String NORVOFEN_SIGN_URL  = "https://sdkserver.example/charge_pipaw/getsign";

    private static String mPywgamekey;           //彭友gameKey
    private static String mPywname;              //彭友账号
    private static String mPywAppId;             //彭友AppId
    private static String mPytoken;              //彭友平台的token <pyw的唯一标示>
    private String mTime;                   //登陆返回时间戳
    private String mSid;
    private NorvofenListener mmListener;

    private String mUserName;
    /**
     * Null means no Norvofen login. It is set from the server reply in ltuserLogin, cleared by
     * switchAccount and logout, and checked by createLtOrder.
     */
    private String mLtUserId = null;   //乐堂用户ID
    /**
     * Set by createLtOrder and sent as order_id by platformPay.
     */
    private String mLtOrderId;         //乐堂订单号

    /**
     * Set only by init; it gates openLogin and showing the float view.
     */
    private boolean isInitSuccess = false;

    /**
     * Set by init so SDKEventListener can forward account-switch events; it is null before init.
     */
    public static NorvofenPyw Instance = null;

    private void setlisten() {
        listenerCallBack(120, "",null);
    }


    public void platformAccountSwitch(){
        // SDKEventListener calls this on an account-switch event; it passes a fixed success
        // message to the base overload.
        platformAccountSwitch("切换用户成功");
    }


    /**
     * Reports code 10 at once and stores the init callback as SDKEventListener's target, so PYW
     * events before platformLogin still reach a callback.
     */
    @Override
    protected void init(DefaultCallback mInitCallback)
    {
        Instance = this;
        SDKEventListener.mLoginCallback = mInitCallback;
        isInitSuccess = true;
        mInitCallback.onCallback(10, "初始化成功", null);
    }

    @Override
    protected void platformLogin(DefaultCallback mLoginCallback) {
        // Redirects SDKEventListener's login result (code 10 or 11) to this caller before the
        // dialog opens. The redirect happens even when init has not run.
        SDKEventListener.mLoginCallback = mLoginCallback;
        if (isInitSuccess)
        {
            PYWPlatform.openLogin(getActivity());
        }
        else {
            mLoginCallback.onCallback(11, "未初始化", null);
        }


    }

    /**
     * login #2 登陆乐堂服务器
     */
    @Override
    protected void ltuserLogin(DefaultCallback mLoginCallback)
    {

        // The float view is shown only when a PYW user exists and init ran, and the change is
        // posted to the UI thread.
        if (PYWPlatform.getCurrentUser() != null && isInitSuccess)
        {
            getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    FloatViewTool.instance(getActivity()).showFloatView();
                }
            });
        }

        // uid and token come from SDKEventListener's static fields, so this must run after a PYW
        // login-success event. username is whatever the previous successful reply stored in
        // mUserName.
        try {
            // 拼接sdk登陆参数
            JSONObject platdata = new JSONObject();
            // 版本号
            platdata.put("version", "2");
            // 彭友平台的username
            platdata.put("username", mUserName);
            // 彭友平台账号
            platdata.put("tid", mPywname);
            // 彭友平台的userid <pyw的userId>
            platdata.put("uid", SDKEventListener.mPywUserId);
            // 彭友平台的token， <pyw的token>
            platdata.put("token", SDKEventListener.mPytoken);
            // 当前变量为空
            platdata.put("time", mTime);


            // 拼接登陆接口请求参数
            HashMap<String, String> request = new HashMap<String, String>();
            request.put("app_id", getLtAppId());
            request.put("channel_id", getLtChannelId());
            request.put("uuid", getUuid());
            request.put("plat_type", getAccessPlatform());
            request.put("plat_data", platdata.toString());
            Log.d("NorvofenAdapter", "request: " + request);


            // POST，发起登陆乐堂sdk服务器请求
            String userData = FJHttp.request(NORVOFEN_LOGIN_URL, request, "post");

            // 解析返回User信息，json_object
            JSONObject userJson = new JSONObject(userData);
            // Status 1 is the only success. content.uid becomes mLtUserId,
            // platform_data.platform_uid becomes mUserName, and platform_data is removed before
            // the reply goes to the caller. A missing key or a non-JSON reply throws and ends in
            // the catch with code 11.
            int status = userJson.getInt("status");
            switch (status) {
                // status 为 1 时，登陆成功
                case 1:
                    mLtUserId = userJson.getJSONObject("content").getString("uid");
                    mUserName = userJson.getJSONObject("platform_data").getString("platform_uid");
                    userJson.remove("platform_data");

                    Log.d("NorvofenAdapter", "乐堂用户ID: " + mLtUserId);
                    mLoginCallback.onCallback(10, "登录成功", userJson);
                    break;
                default:
                    mLoginCallback.onCallback(11, "登录失败", null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLoginCallback.onCallback(11, "登录失败，Exception: " + e.getMessage(), null);
        }

    }

    /**
     * High 64 bits are the androidId hash; low bits are the device id hash shifted up 32, ORed
     * with the serial hash as 32 unsigned bits. E.g. hashes 5, 1 and 2 give high 5 and low
     * 0x0000000100000002. A null id hashes as the text "null"; any exception keeps the default.
     */
    public String getUuid() {
        String uuid = "00000000-0000-0000-ffff-000000000000";
        try {
        	TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        	String tmDevice = "" + tm.getDeviceId();
        	String tmSerial = "" + tm.getSimSerialNumber();
        	String androidId = "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        	UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        	uuid = deviceUuid.toString();
        } catch (Exception e){
        	
        }

    	return uuid;
    }

    @Override
    public void switchAccount() {
        // Clearing first makes createLtOrder refuse until the new login finishes.
        mLtUserId = null;
        login();
    }



    @Override
    protected void logout(DefaultCallback mLogoutCallback) {
        // Clears the Norvofen user id before the base logout runs.
        mLtUserId = null;
        super.logout(mLogoutCallback);
    }

    @Override
    protected void createLtOrder(DefaultCallback mCreateOrderCallback) {
        // Orders need the user id from ltuserLogin. Without it, code 11 is returned and no request
        // is sent.
        if (mLtUserId == null) {
            mCreateOrderCallback.onCallback(11, "请先登录", null);
        }
        else {
            try {

                HashMap<String, String> request = new HashMap<String, String>();
                request.put("userid", mLtUserId);
                request.put("appId", (String)getNorvofenInfo().get("LtAppId"));
                request.put("instantid", (String)getNorvofenInfo().get("LtInstantId"));
                request.put("reserve", (String)getNorvofenInfo().get("LtReserve"));

                JSONObject createOrderData = new JSONObject();
                createOrderData.put("version", "1");

                request.put("plat_type", getAccessPlatform());
                request.put("plat_data", createOrderData.toString());


                // POST, 发起创建订单请求
                String rdata = FJHttp.request(NORVOFEN_ORDER_URL, request, "post");
                // A non-JSON reply or an absent orderId throws into this catch. An empty id is
                // reported as a failure below.
                try {
                    JSONObject js = new JSONObject(rdata);
                    mLtOrderId = js.getString("orderId");
                    Log.d("NorvofenAdapter", "ltUserId: " + mLtUserId);
                    Log.d("NorvofenAdapter", "orderId: " + mLtOrderId);

                    if (mLtOrderId != null && mLtOrderId.length() > 0) {
                        mCreateOrderCallback.onCallback(10, "订单创建成功", null);
                    }
                    else {
                        mCreateOrderCallback.onCallback(11, "订单创建失败, orderid=0", null);
                    }
                } catch (Exception e) {
                    mCreateOrderCallback.onCallback(11, "订单创建失败，Exception: " + e.getMessage(), null);
                }


            } catch (Exception e) {
                e.printStackTrace();
                mCreateOrderCallback.onCallback(11, "订单创建失败，Exception: " + e.getMessage(), null);
            }
        }
    }

    @Override
    protected void platformPay(DefaultCallback mPayCallback) {
        try
        {
            // A successful charge is not reported through mPayCallback here. Only an exception,
            // such as a non-numeric MoneyAmount, calls it with code 21. PYW charge results reach
            // SDKEventListener, which only logs them.
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("product_name", getNorvofenInfo().get("ProductName"));//购买商品名称
            // MoneyAmount is parsed as an integer and divided by 100 with integer division, so
            // "650" gives 6 and "99" gives 0.
            paramsMap.put("pay_money", Integer.parseInt((String) getNorvofenInfo().get("MoneyAmount")) / 100);//购买金额
            // Concatenation turns a null mLtOrderId into the text "null" when no order was
            // created.
            paramsMap.put("order_id", "" + mLtOrderId);//唯一订单号
            Log.d("NorvofenAdapter", "paramsMap: " + paramsMap);

            PYWPlatform.openChargeCenter(getActivity(), paramsMap, true);

        }catch (Exception e){
            e.printStackTrace();
            mPayCallback.onCallback(21, "取消失败", null);
        }
    }

    /**
     * Builds a JSON string of fixed literal fields, with the current time in milliseconds as the
     * order id. A JSONException is only printed, and whatever was added so far is returned.
     */
    private String getOrderParams() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("order_id", "" + System.currentTimeMillis());// 唯一订单号
            jobj.put("product_id", 9); // 商品id
            jobj.put("roles_nick", "角色名称1");
            jobj.put("area_name", "游戏区服名称");
            jobj.put("area_num", "游戏区服编号");
            jobj.put("channel", "渠道号");
            jobj.put("product_desc", "商品描述");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj.toString();
    }

    @Override
    protected void quit(final DefaultCallback mQuitCallback) {

        // Off the main thread, the call reposts itself to the UI thread, where the second pass
        // takes the exit branch. mQuitCallback is not called here; the exit outcome arrives
        // through SDKEventListener code 7.
        if(Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    quit(mQuitCallback);
                }
            });
        }
        else
        {
            PYWPlatform.exit(getActivity());
        }
    }

    /**
     * 彭友接口onStart,要先判断isInitSuccess
     *
     */
    @Override
    public void onStart() {
        // Same condition as in ltuserLogin, so the float view reappears only for a signed-in user.
        if (PYWPlatform.getCurrentUser() != null && isInitSuccess)
        {
            FloatViewTool.instance(getActivity()).showFloatView();
        }
    }

    @Override
    public void onStop() {
        // Hides the view with no init or user check.
        FloatViewTool.instance(getActivity()).hideFloatView();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
