// Stand-in for TapTap's sign-in settings.
package com.taptap.sdk;

public class LoginSdkConfig {
    public RegionType regionType;
}
