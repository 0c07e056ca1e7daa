// Stand-in for the game engine that hosts this layer: the one place messages reach the game.
package engine;

import android.util.Log;

public class GameEngine {
    public static final String TAG = "GameEngine";

    public static void sendMessage(String name, String payload) {
        Log.i(TAG, name + " " + payload);
    }
}
