// Stand-in for Firebase Auth phone sign-in (not served; a sign-in service).
package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's com.google.firebase.auth.AuthResult (firebase-auth is not served): the result of a
 * sign-in by FirebaseAuth.signInWithCredential.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
