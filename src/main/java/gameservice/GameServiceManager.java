package gameservice;

import android.content.Intent;

import gameapi.GameService;

/**
 * The one game service; no game sign-in is wired, so activity results are only recorded in the log.
 */
public class GameServiceManager implements GameService {
    private static GameServiceManager instance;

    public static GameServiceManager getInstance() {
        if (instance == null) {
            instance = new GameServiceManager();
        }
        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logging.Logger.debug("GameService", "onActivityResult " + requestCode + " " + resultCode);
    }
}
