// Stand-in for a TapTap account token.
package com.taptap.sdk;

public class AccessToken {
}
