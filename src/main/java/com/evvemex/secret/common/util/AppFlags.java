/*
 * Launches outside activities through one start helper and offers app-wide utilities: wiping
 * stored data, reading the process name and the retry switch. Each launch adds the new-task flag
 * when needed and swallows a missing handler, so callers get no exception when no app can take the
 * intent.
 */
package com.evvemex.secret.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Outgoing intents (browser, mail, store) and app-wide switches.
 */
public class AppFlags {

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Mails the same support address the settings page uses for refunds and complaints.
     */
    public static void sendFeedback(Context context) {
        sendEmail(context, "support@mail.example", "Feedback");
    }

    public static void sendEmail(Context context, String to, String subject) {
        // A mailto URI with ACTION_SENDTO limits the choice to mail apps; the subject travels as
        // an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(context, intent);
    }

    /**
     * Opens the store app; without one, the store page in the browser.
     */
    public static void openGooglePlay(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // resolveActivity returns null when no installed app handles market: URIs, and then the
        // same intent is pointed at the web page instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the preferences (PrefStore's included) and deletes the files and caches.
     */
    public static void clearAppData(Context context) {
        // commit writes synchronously, unlike apply, so the preferences are already empty on disk
        // before the files below are deleted.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // Each XML file under shared_prefs is a preferences file; its name without the
        // four-character .xml suffix is the name getSharedPreferences takes, e.g. settings.xml
        // becomes settings.
        File[] prefFiles = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (prefFiles != null) {
            for (File file : prefFiles) {
                String name = file.getName();
                if (name.endsWith(".xml")) {
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
        deleteContents(context.getFilesDir());
        deleteContents(context.getCacheDir());
        // External dirs can be null when storage is unavailable; deleteContents returns early on
        // null.
        deleteContents(context.getExternalCacheDir());
        deleteContents(context.getExternalFilesDir(null));
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file, so the recursion stops at files, and each
        // directory is emptied before its own delete.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    public static String getMainProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // cmdline holds the process name followed by NUL bytes, which trim() drops.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String line = reader.readLine();
            // null when the file is empty, as on a failed read below.
            return line == null ? null : line.trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Network requests retry on failure (see ApiClient.RetryWithDelay).
     */
    public static boolean isRetryEnabled() {
        return true;
    }
}
