// Stand-in for Credential Manager's password credential.
package androidx.credentials;

public class PasswordCredential extends Credential {
    private final String id;
    private final String password;

    /**
     * AndroidX rejects an empty password; this stub takes any.
     */
    public PasswordCredential(String id, String password) {
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL");
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
