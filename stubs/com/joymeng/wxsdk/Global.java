/* Replacement for the WeChat share wrapper, which can't be had: what the next share sends. */
package com.joymeng.wxsdk;

public class Global {
    public static String appKey;
    public static String webPageUrl;
    public static String iconUrl;
    public static String title;
    public static String content;
}
