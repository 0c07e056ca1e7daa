// Stand-in for the result of a Facebook sign-in.
package com.facebook.login;

public class LoginResult {
}
