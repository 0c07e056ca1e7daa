// Stand-in for a TapTap sign-in error.
package com.taptap.sdk;

public class AccountGlobalError extends Exception {
}
