/*
 * Stand-in for com.crashlytics.android.Crashlytics, which no package registry serves. It sends
 * nothing: a logged exception is recorded in the Android log only.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
