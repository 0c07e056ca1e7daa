// Stand-in for Play asset delivery's asset-pack status codes.
package com.google.android.play.core.assetpacks;

public final class AssetPackStatus {
    public static final int COMPLETED = 4;
    public static final int FAILED = 5;
}
