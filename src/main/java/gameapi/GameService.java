package gameapi;

import android.content.Intent;

/**
 * The game service that receives the activity's results.
 */
public interface GameService {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
