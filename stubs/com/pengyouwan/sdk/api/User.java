/* Stand-in for the PYW sign-in and billing SDK, which can't be had: a signed-in PYW user. */
package com.pengyouwan.sdk.api;

import java.io.Serializable;

public class User implements Serializable {
    private final String userId;
    private final String token;

    User(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
