// Stand-in for Play asset delivery's asset-pack manager: serves packs from <filesDir>/assetpacks/<pack>/assets.
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class AssetPackManager {
    private static final String TAG = "AssetPackManager";

    final Context context;
    private final Set<AssetPackStateUpdateListener> listeners = new CopyOnWriteArraySet<AssetPackStateUpdateListener>();
    private final Set<String> installed = ConcurrentHashMap.newKeySet();
    private final Handler handler = new Handler(Looper.getMainLooper());

    AssetPackManager(Context context) {
        this.context = context;
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        if (listeners.add(listener)) {
            Log.i(TAG, "registerListener " + listener);
        }
    }

    /**
     * A pack whose folder is there completes; any other fails as unavailable. States reach the
     * listeners on the main thread.
     */
    public void fetch(List<String> packNames) {
        for (String name : packNames) {
            Log.i(TAG, "fetch " + name);
            // Goes straight to COMPLETED or FAILED, where Play asset delivery first passes through
            // pending, downloading and transferring states.
            final AssetPackState state = assetsDir(name).isDirectory()
                    ? new AssetPackState(name, AssetPackStatus.COMPLETED, AssetPackErrorCode.NO_ERROR)
                    : new AssetPackState(name, AssetPackStatus.FAILED, AssetPackErrorCode.PACK_UNAVAILABLE);
            if (state.status() == AssetPackStatus.COMPLETED) {
                installed.add(name);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AssetPackStateUpdateListener listener : listeners) {
                        listener.onStateUpdate(state);
                    }
                }
            });
        }
    }

    /**
     * The location of a fetched pack, or null while it is not.
     */
    public AssetPackLocation getPackLocation(String packName) {
        Log.i(TAG, "getPackLocation " + packName);
        return installed.contains(packName) ? new AssetPackLocation(assetsDir(packName).getPath()) : null;
    }

    public void removePack(String packName) {
        Log.i(TAG, "removePack " + packName);
        // Only forgets the pack, so its folder stays on disk, where Play asset delivery deletes
        // the pack's files.
        installed.remove(packName);
    }

    private File assetsDir(String packName) {
        return new File(context.getFilesDir(), "assetpacks/" + packName + "/assets");
    }
}
