/*
 * Entry activity that the WeChat SDK delivers intents and responses to. When the static isShare
 * flag is false, the activity shares a web page built from Global fields on a worker thread and
 * then closes. Each response from WeChat is mapped onto the static ShareCallBack, and the activity
 * closes after every response.
 */
package com.solrolin.xiyou.a360.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.joymeng.wxsdk.Global;
import com.joymeng.wxsdk.listener.ShareCallBack;
import com.joymeng.wxsdk.util.WXUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler 
{
    private IWXAPI api;
    
    /**
     * False arms exactly one share. onCreate starts it, and shareWX sets the flag back to true.
     */
    public static boolean isShare=true;   
    
    public static ShareCallBack callback = null;
    
    public static final int SHARE_WEB_PAGE = 0;
    
    public static final int SHARE_PIC = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Creates the client and hands it the launching intent so onReq or onResp can fire, then
        // registers the app key.
        api = WXAPIFactory.createWXAPI(this, Global.appKey, true);
        api.handleIntent(getIntent(), this);
        api.registerApp(Global.appKey);
        
        if(!isShare){
        	shareWX();
        }        
    }
    
   
	private void shareWX(){
		
		if(!isShare){
			// Reset before the thread starts so a repeated onCreate cannot begin a second upload.
			isShare=true;
			new Thread(){
				public void run(){
					new WXUtil(api).uploadWebPage(Global.webPageUrl,   			  //share web page					
							Global.iconUrl,
							Global.title,
							Global.content);
					// Closes the activity once the upload call returns on the worker thread.
					finish();
				}
			}.start();
		}
	}
    
    @Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        // Later intents reach the SDK only while a share is armed; otherwise they are ignored.
        if(!isShare){
        	setIntent(intent);  
	        api.handleIntent(intent, this); 
        }
    }  

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // ERR_AUTH_DENIED maps to onAuthDenied, ERR_OK to onSuccess and ERR_USER_CANCEL to
        // onCancel; ERR_COMM, ERR_SENT_FAILED, ERR_UNSUPPORT and any other code map to onBack.
        // Nothing is reported when callback is null, and finish runs after every response.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	if(callback!=null)callback.onAuthDenied();
            break;
        case BaseResp.ErrCode.ERR_COMM:
        	if(callback!=null)callback.onBack();
            break;
        case BaseResp.ErrCode.ERR_SENT_FAILED:
        	if(callback!=null)callback.onBack();
            break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
        	if(callback!=null)callback.onBack();
            break;
        case BaseResp.ErrCode.ERR_OK:
        	if(callback!=null)callback.onSuccess();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	if(callback!=null)callback.onCancel();
            break;
        default:
        	if(callback!=null)callback.onBack();
            break;     
        }finish();
	}
	
}
