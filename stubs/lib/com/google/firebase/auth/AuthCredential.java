// Stand-in for Firebase Auth phone sign-in (not served; a sign-in service).
package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential (firebase-auth is not served, and phone
 * sign-in is a remote service): the base of PhoneAuthCredential, what FirebaseAuth.signInWithCredential takes.
 */
public abstract class AuthCredential {
}
