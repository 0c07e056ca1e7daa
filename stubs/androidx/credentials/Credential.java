// Stand-in for Credential Manager's credential base type: a plain value.
package androidx.credentials;

import android.util.Log;

public abstract class Credential {
    private final String type;

    Credential(String type) {
        this.type = type;
        Log.i("Credential", "credential of type " + type);
    }

    public String getType() {
        return type;
    }
}
