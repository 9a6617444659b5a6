/* Stand-in for the WeChat SDK (not served; the WeChat app can't be had): a request to WeChat. */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the WeChat SDK's BaseReq is abstract and carries fields such as transaction.
 */
public class BaseReq {
}
