/* Stand-in for the PYW sign-in and billing SDK, which can't be had: the SDK's settings. */
package com.pengyouwan.sdk.api;

public class SDKConfig {
    String gameKey;

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }
}
