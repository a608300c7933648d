/*
 * Installs a process-wide uncaught exception handler that saves a crash report and then passes the
 * exception to the handler that was installed before it.
 */
package com.evvemex.secret.engine.crash;

public class CrashReporter {

    public static void initialize() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The type check keeps repeated initialize calls from wrapping the handler in itself.
        if (!(currentHandler instanceof UncaughtHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
        }
    }

    private static class UncaughtHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler defaultHandler;

        UncaughtHandler() {
            // Runs before setDefaultUncaughtExceptionHandler, so this captures the previous
            // handler.
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            com.evvemex.secret.common.util.CrashReporter.saveReport(e);
            defaultHandler.uncaughtException(t, e);
        }
    }
}
