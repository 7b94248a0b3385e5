// Stand-in for Firebase Auth phone sign-in (not served; a sign-in service).
package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (firebase-auth is
 * not served): what the phone sign-in stand-in fails with for a wrong code or a malformed number.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
