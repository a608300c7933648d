/*
 * Sets up process-wide services at start: stores the application context for the static getters,
 * starts crash reporting, turns off AutoSize logging and initialises billing. The install launch
 * step runs only when the package name equals the main-process name from AppFlags.
 */
package com.evvemex.secret.app;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.evvemex.secret.common.util.AppFlags;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.crash.CrashReporter;
import com.evvemex.secret.engine.install.InstallManager;

import me.jessyan.autosize.AutoSizeConfig;

public class App extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the other setup steps; until then getAppContext returns null and
        // getAlarmManager throws a NullPointerException.
        appContext = getApplicationContext();

        CrashReporter.initialize();

        configureAutoSize();

        initEngine();

        if (isMainProcess()) {
            InstallManager.getInstance().initOnLaunch();
        }
    }

    /**
     * AutoSize分辨率适配
     */
    private void configureAutoSize() {
        AutoSizeConfig.getInstance().setLog(false);
    }

    private void initEngine() {
        BillingManager.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases what BillingManager.init acquired.
        BillingManager.getInstance().destroy();
    }

    private boolean isMainProcess() {
        return getPackageName().equals(AppFlags.getMainProcessName());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AlarmManager getAlarmManager() {
        return (AlarmManager) appContext.getSystemService(ALARM_SERVICE);
    }

}
