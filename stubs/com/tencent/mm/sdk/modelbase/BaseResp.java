/* Stand-in for the WeChat SDK (not served; the WeChat app can't be had): WeChat's answer. */
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here; the WeChat SDK's BaseResp is abstract.
 */
public class BaseResp {
    /** The extra under which WXAPIFactory's API finds the answer's code in an intent. */
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";

    public int errCode;

    /** WeChat's documented answer codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
