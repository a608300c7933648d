/*
 * Writes crash reports as text files. Each report is the throwable's stack trace followed by
 * SystemInfo.collect(), saved in a crashReports folder under external storage or in internal files
 * when that is unavailable. saveReport writes on the calling thread. reportAsync starts a new
 * thread that logs the throwable to Crashlytics first and then writes the same file.
 */
package com.evvemex.secret.common.util;

import com.crashlytics.android.Crashlytics;
import com.evvemex.secret.app.App;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashReporter {

    public static void saveReport(Throwable throwable) {
        String dir = getReportDir();

        String filename = buildFileName(throwable);

        writeFile(dir, filename + ".txt", buildReportText(throwable));
    }

    public static void reportAsync(final Throwable throwable) {
        // Each call starts its own thread, so the caller never waits on Crashlytics or file I/O.
        new Thread(() -> logAndSave(throwable)).start();
    }

    private static void logAndSave(Throwable throwable) {
        Crashlytics.logException(throwable);

        String dir = getReportDir();

        String filename = buildFileName(throwable);

        writeFile(dir, filename + ".txt", buildReportText(throwable));
    }

    private static String buildFileName(Throwable throwable) {
        // Names have minute precision. Two throwables of the same class within one minute map to
        // one file, and the later write replaces the earlier.
        return String.format("%s %s",
                new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()),
                throwable.getClass().getSimpleName());
    }

    private static void writeFile(String dir, String filename, String content) {
        File file = new File(dir, filename);
        // getBytes() uses the platform default charset; write failures are swallowed inside
        // FileUtils.
        FileUtils.writeBytes(file, content.getBytes());
    }

    private static String buildReportText(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        String crashStr = stringWriter.toString();
        String deviceInfo = SystemInfo.collect();

        String report = crashStr + "\n" + deviceInfo;

        printWriter.close();

        return report;
    }

    private static String getReportDir() {
        // getExternalFilesDir returns null when external storage is unavailable, so reports then
        // go to the internal files directory.
        File dir = App.getAppContext().getExternalFilesDir("crashReports");
        if (dir == null) {
            dir = App.getAppContext().getFilesDir();
        }
        dir.mkdirs();
        return dir.getPath();
    }
}
