// Stand-in for Play asset delivery's asset-pack error codes.
package com.google.android.play.core.assetpacks;

public final class AssetPackErrorCode {
    public static final int NO_ERROR = 0;
    public static final int PACK_UNAVAILABLE = -2;
}
