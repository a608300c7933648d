/*
 * Builds a text block with one line each for app version, device, Android release and the current
 * time.
 */
package com.evvemex.secret.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evvemex.secret.app.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and app facts appended to crash reports.
 */
public class SystemInfo {

    public static String collect() {
        StringBuilder builder = new StringBuilder();
        try {
            PackageInfo info = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            // Gives e.g. "App version: 2.1 (21)"; if the package lookup fails this line is left
            // out and the other lines still follow.
            builder.append("App version: ").append(info.versionName)
                    .append(" (").append(info.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Locale.US keeps the digits ASCII whatever the device language; the time is in the
        // device's default zone.
        builder.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
                .append("Android: ").append(Build.VERSION.RELEASE)
                .append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n")
                .append("Time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .append('\n');
        return builder.toString();
    }
}
