// Stand-in for Firebase Auth phone sign-in (not served; a sign-in service).
package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's com.google.firebase.auth.PhoneAuthCredential (firebase-auth is not served): a
 * verification id with the SMS code the user typed, made by PhoneAuthProvider.getCredential.
 */
public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
