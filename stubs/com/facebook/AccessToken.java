// Stand-in for Facebook's access token: none is current until a sign-in, and none can happen here.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private long expiresAt;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
