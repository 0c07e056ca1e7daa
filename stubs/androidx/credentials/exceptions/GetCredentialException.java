// Stand-in for Credential Manager's failure type.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
}
