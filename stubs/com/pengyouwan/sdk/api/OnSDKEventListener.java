/* Stand-in for the PYW sign-in and billing SDK, which can't be had: receives its events. */
package com.pengyouwan.sdk.api;

import android.os.Bundle;

public interface OnSDKEventListener {
    void onEvent(int code, Bundle data);
}
