package com.evvemex.secret.common.util;

import android.util.Log;

/**
 * log() prints only when debug is on; w() always prints.
 */
public class Logger {

    private static final String TAG = "FaceSecret";

    public static boolean debug = false;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
