/*
 * Keeps one listener per asset pack name in a shared static map, and one state listener that is
 * registered with the pack manager on every manager() call. register stores the caller's listener
 * first, then either reports a pack already on the device or starts a fetch. Later state updates
 * are matched by pack name and reported only while a listener is stored for that name. unregister
 * drops the listener and removes the pack from the device, while flush only drops listeners.
 */
package tracking;

import com.brivitor.framework.ActivityBridge;
import com.google.android.play.core.assetpacks.AssetPackErrorCode;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStatus;
import com.google.gson.JsonObject;

import events.EventListener;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks Play asset packs by name and reports each state of a pack to the listener that asked for
 * it, as JSON with the status, the error code and, once the pack is ready, its assets path.
 */
public class TrackingManager {
    /**
     * As a ConcurrentHashMap it rejects null keys and values, so register with a null name or
     * listener throws. Registering a name again replaces the earlier listener.
     */
    private static final Map<String, EventListener> listeners = new ConcurrentHashMap<String, EventListener>();

    private static final AssetPackStateUpdateListener updates = new AssetPackStateUpdateListener() {
        @Override
        public void onStateUpdate(AssetPackState state) {
            // Updates for packs without a listener, including those after unregister or flush, are
            // ignored.
            EventListener listener = listeners.get(state.name());
            if (listener != null) {
                // The location is looked up only for COMPLETED, so a report for any other status
                // has no path.
                AssetPackLocation location = state.status() == AssetPackStatus.COMPLETED
                        ? manager().getPackLocation(state.name()) : null;
                report(listener, state.name(), state.status(), state.errorCode(), location);
            }
        }
    };

    private static AssetPackManager manager() {
        // The same update listener is registered on each call, so updates are delivered whichever
        // entry point first reached the manager.
        AssetPackManager manager = AssetPackManagerFactory.getInstance(ActivityBridge.getContext());
        manager.registerListener(updates);
        return manager;
    }

    /**
     * A pack already fetched is reported at once; any other is fetched and reported as its
     * state changes.
     */
    public static void register(String packName, EventListener listener) {
        // Stored before the fetch so that the first state update can find the listener.
        listeners.put(packName, listener);
        AssetPackManager manager = manager();
        // Null when the pack is not on the device, which leads to a fetch.
        AssetPackLocation location = manager.getPackLocation(packName);
        if (location != null) {
            // Reported at once as COMPLETED with NO_ERROR, without waiting for a state update.
            report(listener, packName, AssetPackStatus.COMPLETED, AssetPackErrorCode.NO_ERROR, location);
        } else {
            manager.fetch(Collections.singletonList(packName));
        }
    }

    public static void unregister(String packName) {
        // Removed before the pack, so updates caused by the removal find no listener.
        listeners.remove(packName);
        manager().removePack(packName);
    }

    /**
     * Pending fetches and packs already on the device are left as they are, and their later
     * updates are ignored.
     */
    public static void flush() {
        listeners.clear();
    }

    private static void report(EventListener listener, String packName, int status, int errorCode, AssetPackLocation location) {
        JsonObject data = new JsonObject();
        // Status and error are the library's integer codes, written unchanged. The path is added
        // only when a location is given.
        data.addProperty("status", status);
        data.addProperty("error", errorCode);
        if (location != null) {
            data.addProperty("path", location.assetsPath());
        }
        // The listener receives the pack name and the JSON text.
        listener.onEvent(packName, data.toString());
    }
}
