/* Replacement for the WeChat share wrapper, which can't be had: builds and sends share requests. */
package com.joymeng.wxsdk.util;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXUtil {
    private final IWXAPI api;

    public WXUtil(IWXAPI api) {
        this.api = api;
    }

    public void uploadWebPage(String url, String iconUrl, String title, String content) {
        api.sendReq(new WebPageReq(url, iconUrl, title, content));
    }

    /** A request to share a web page. */
    static class WebPageReq extends BaseReq {
        final String url;
        final String iconUrl;
        final String title;
        final String content;

        WebPageReq(String url, String iconUrl, String title, String content) {
            this.url = url;
            this.iconUrl = iconUrl;
            this.title = title;
            this.content = content;
        }

        @Override
        public String toString() {
            return "web page url=" + url + " icon=" + iconUrl + " title=" + title + " content=" + content;
        }
    }
}
