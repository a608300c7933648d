/*
 * Records install facts in PrefStore on each launch and answers questions built on them: whether
 * the app was upgraded, the days since first install, the stored purchase channel and referrer,
 * and GDPR consent. initOnLaunch must run before the first-install values exist; until then the
 * getters fall back to their defaults.
 */
package com.evvemex.secret.engine.install;

import android.text.format.DateUtils;

import com.evvemex.secret.common.util.DeviceUtils;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.engine.abtest.AbTestManager;

/**
 * 管理APP安装状态，更新状态
 */
public class InstallManager {

    private PrefStore prefs;

    private InstallManager() {
        prefs = PrefStore.getInstance();
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final InstallManager instance = new InstallManager();
    }

    public static InstallManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 记录安装信息
     */
    public void initOnLaunch() {
        // recordFirstInstall runs before the GDPR check below, so on a first launch that check
        // reads the version code just stored.
        if (checkFirstInit()) {
            recordFirstInstall();
        }

        recordVersionInstall();

        // 首次安装版本低于 18 的用户视为已同意 GDPR
        if (prefs.getInt("user_install_version_code") < 18) {
            prefs.putBoolean("had_agree_gdpr", true);
        }
    }

    // 记录用户首次激活APP
    private boolean checkFirstInit() {
        // The flag is written at once, so only the first call against this preference store
        // returns true.
        boolean isFirstInit = !prefs.getBoolean("user_already_initialize");
        if (isFirstInit) {
            prefs.putBoolean("user_already_initialize", true);
        }

        return isFirstInit;
    }

    private void recordFirstInstall() {
        prefs.putInt("user_install_version_code", 3);
        prefs.putLong("user_first_install_time", System.currentTimeMillis());
    }

    private void recordVersionInstall() {
        // Per-version key: if a time is already stored the method returns early, so the user type
        // is assigned only on the launch that first writes this key.
        long versionInstallTime = prefs.getLong("user_version_install_time_" + 3);
        if (versionInstallTime > 0) {
            return;
        }

        long installTime = System.currentTimeMillis();
        prefs.putLong("user_version_install_time_" + 3, installTime);

        AbTestManager.getInstance().assignUserType();
    }

    /**
     * 是否是从老版本更新而来
     */
    public boolean isUpgradeFromOld() {
        // Defaults to 3 when no code is stored, which makes the result false; only a stored code
        // below 3 counts as an upgrade.
        int oldVersionCode = prefs.getInt("user_install_version_code", 3);
        return 3 > oldVersionCode;
    }

    /**
     * 用户安装APP的天数
     */
    public int getInstalledDays() {
        long installedTime = prefs.getLong("user_first_install_time", System.currentTimeMillis());
        // Whole days elapsed plus one, clamped to at least 1. An install 36 hours ago gives 36/24
        // = 1, plus 1 = 2. A missing first-install time gives 1, and a first-install time later
        // than the clock also gives 1.
        return Math.max(1, (int) ((System.currentTimeMillis() - installedTime) / DateUtils.DAY_IN_MILLIS + 1));
    }

    /**
     * 获取用户购买渠道
     */
    public static String getBuyChannel() {
        return PrefStore.getInstance().getString("buy_channel", "Unknown");
    }

    /**
     * 获取保存的GA referrer
     */
    public static String getGaReferrer() {
        return PrefStore.getInstance().getString("ga_referrer");
    }

    /**
     * 处于需要 GDPR 的地区并且没有同意 GDPR 时，需要提示用户
     */
    public static boolean needsGdprConsent() {
        // Both conditions are needed: when DeviceUtils.isEuCountry is false, no prompt is shown
        // even without consent.
        return DeviceUtils.isEuCountry() && !hasAgreedGdpr();
    }

    /**
     * 用户是否已同意 GDPR 条款
     */
    public static boolean hasAgreedGdpr() {
        return PrefStore.getInstance().getBoolean("had_agree_gdpr");
    }
}
