// Stand-in for Firebase Auth phone sign-in (not served; a sign-in service).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Auth's com.google.firebase.auth.PhoneAuthProvider (with OnVerificationStateChangedCallbacks
 * and ForceResendingToken); firebase-auth is not served, and sending an SMS is a remote service. verifyPhoneNumber
 * issues a verification id and a six-digit code for the number and reports onCodeSent (on the main looper); the code
 * is what the SMS would carry, readable by a test or the host through getLastSmsCode(). A malformed number fails
 * with FirebaseAuthInvalidCredentialsException. The code is never retrieved automatically.
 */
public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String[]> SENT = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int nextId;
    private static String lastSmsCode;
    private static String lastPhoneNumber;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        send(options.phoneNumber, options.callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
            OnVerificationStateChangedCallbacks callbacks) {
        send(phoneNumber, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
            OnVerificationStateChangedCallbacks callbacks, ForceResendingToken forceResendingToken) {
        // The token is ignored: every call issues a new id and code.
        send(phoneNumber, callbacks, forceResendingToken);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code of the last SMS "sent" (null before any), as the phone that got it would read it. */
    public static synchronized String getLastSmsCode() {
        return lastSmsCode;
    }

    /** The number the last SMS went to. */
    public static synchronized String getLastPhoneNumber() {
        return lastPhoneNumber;
    }

    /** The number verified by this id and code, or null when the code is not the one sent for the id. */
    static synchronized String checkCode(String verificationId, String smsCode) {
        String[] sent = verificationId == null ? null : SENT.get(verificationId);
        if (sent == null || smsCode == null || !sent[1].equals(smsCode)) {
            return null;
        }
        return sent[0];
    }

    private static void send(final String phoneNumber, final OnVerificationStateChangedCallbacks callbacks,
            ForceResendingToken forceResendingToken) {
        final String verificationId;
        final FirebaseException failure;
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            verificationId = null;
            failure = new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect.");
        } else {
            synchronized (PhoneAuthProvider.class) {
                verificationId = "verification-" + (++nextId);
                String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
                SENT.put(verificationId, new String[]{phoneNumber, code});
                lastSmsCode = code;
                lastPhoneNumber = phoneNumber;
            }
            failure = null;
        }
        // Only this one callback is posted; the real provider later also calls
        // onCodeAutoRetrievalTimeOut when the timeout ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callbacks.onVerificationFailed(failure);
                } else {
                    callbacks.onCodeSent(verificationId, new ForceResendingToken());
                }
            }
        });
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
