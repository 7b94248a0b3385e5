// Stand-in for Firebase Auth phone sign-in (not served; a sign-in service).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (firebase-auth is not served, and sign-in is a
 * remote service). Phone sign-in only: signInWithCredential succeeds when the credential's code is the one
 * PhoneAuthProvider sent for its verification id, and otherwise fails with FirebaseAuthInvalidCredentialsException.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        synchronized (this) {
            return currentUser;
        }
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Any other credential type throws ClassCastException here; the real one signs in with it.
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String number = PhoneAuthProvider.checkCode(phone.getVerificationId(), phone.getSmsCode());
        if (number == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        final FirebaseUser user = new FirebaseUser("phone:" + number, number);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
