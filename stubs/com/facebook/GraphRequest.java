// Stand-in for a Graph API request: there is no Graph API here, so every request answers with an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class GraphRequest {
    private static final String TAG = "GraphRequest";
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        Log.i(TAG, "newMeRequest " + token);
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * No request is made: a null object and an error response are posted to the main looper, and
     * they run only when that looper does.
     */
    public void executeAsync() {
        Log.i(TAG, "executeAsync me " + parameters);
        GraphResponse response = new GraphResponse(new FacebookRequestError("no Graph API here"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, response));
    }
}
