/*
 * Writes what it is given to the Android log while collection is on; the real library sends crash
 * reports to Firebase instead.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, the remote crash-reporting service (it needs a Firebase project, its
 * registrars and Google's servers, none of which can be had here). It keeps the members the app calls and
 * writes what they are given to the log instead of sending it.
 */
public final class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String userId) {
        if (collectionEnabled) {
            Log.i(TAG, "user " + userId);
        }
    }

    public void setCustomKey(String key, String value) {
        if (collectionEnabled) {
            Log.i(TAG, key + " = " + value);
        }
    }

    public void log(String message) {
        if (collectionEnabled) {
            Log.i(TAG, message);
        }
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.w(TAG, "recorded", throwable);
        }
    }
}
