// Stand-in for Credential Manager's passkey credential.
package androidx.credentials;

public class PublicKeyCredential extends Credential {
    private final String authenticationResponseJson;

    /**
     * AndroidX rejects an empty response JSON; this stub takes any.
     */
    public PublicKeyCredential(String authenticationResponseJson) {
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL");
        this.authenticationResponseJson = authenticationResponseJson;
    }

    public String getAuthenticationResponseJson() {
        return authenticationResponseJson;
    }
}
