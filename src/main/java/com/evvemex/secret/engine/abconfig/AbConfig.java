/*
 * Fetches A/B experiment settings from the server and turns them into stored preferences that the
 * rest of the app reads through getters. fetchConfig posts an AbRequest, keeps one group from the
 * reply in memory, and reports failures as a statistic. saveToPrefs must run after that group
 * arrives, since it does nothing while config is null. The getters read only PrefStore, so they
 * return what the last saveToPrefs call wrote, or 0 for the integer getters before any save.
 */
package com.evvemex.secret.engine.abconfig;

import android.text.TextUtils;

import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.common.util.Logger;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.engine.abconfig.model.AbConfigGroup;
import com.evvemex.secret.engine.abconfig.model.AbRequest;
import com.evvemex.secret.engine.network.ApiClient;
import com.evvemex.secret.engine.statistic.StatisticReporter;

public class AbConfig {

    private PrefStore prefs = PrefStore.getInstance();
    /**
     * Set only by a successful fetch, replaced by each later one, and null until the first
     * arrives.
     */
    private AbConfigGroup config;

    private AbConfig() {
    }

    public void fetchConfig() {
        Logger.log("AbConfig", "向服务器请求更新ab配置");
        ApiClient.getInstance().fetchAbConfig(AbRequest.create())
                .map(ListUtils::first)
                .subscribe(config -> this.setConfig(config),
                        AbConfig::logFailure);
    }

    private void setConfig(AbConfigGroup config) {
        this.config = config;
    }

    private static void logFailure(Throwable e) {
        StatisticReporter.reportBehavior("refresh_ab_fail", e.toString());
    }

    public void saveToPrefs() {
        if (config == null) {
            return;
        }

        prefs.putInt("old_config", getConfigInt("age"));
        prefs.putInt("baby_config", getConfigInt("baby"));
        prefs.putInt("face_config", getConfigInt("face"));
        prefs.putInt("beauty_config", getConfigInt("beauty"));
        prefs.putString("config_type", config.getValue("type"));
        saveRates(config.getValue("rate"));
    }

    private int getConfigInt(String name) {
        String value = config == null ? "" : config.getValue(name);
        // A field that is absent or empty yields 0; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException out of saveToPrefs.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    private void saveRates(String rateConfig) {
        // The previous config's rates are cleared first, so that a rate it no longer lists is off
        for (String rate : TextUtils.split(prefs.getString("rate_config", ""), ";")) {
            prefs.putBoolean("contain_rate_" + rate, false);
        }
        // The raw list is kept so that the next call can clear exactly these keys.
        prefs.putString("rate_config", rateConfig);
        if (TextUtils.isEmpty(rateConfig)) {
            return;
        }

        // For example "3;7" sets contain_rate_3 and contain_rate_7 to true, which isRateEnabled(3)
        // and isRateEnabled(7) then read.
        String[] rates = rateConfig.split(";");
        for (String rate : rates) {
            prefs.putBoolean("contain_rate_" + rate, true);
        }
    }

    public int getOldConfig() {
        return prefs.getInt("old_config", 0);
    }

    public int getBabyConfig() {
        return prefs.getInt("baby_config", 0);
    }

    public int getFaceConfig() {
        return prefs.getInt("face_config", 0);
    }

    public int getBeautyConfig() {
        return prefs.getInt("beauty_config", 0);
    }

    public boolean isRateEnabled(int rate) {
        return prefs.getBoolean("contain_rate_" + rate);
    }

    public static AbConfig getInstance() {
        return AbConfigHolder.instance;
    }

    /**
     * The JVM creates the single instance once, during class initialization, on the first
     * getInstance call.
     */
    private static class AbConfigHolder {

        private static final AbConfig instance = new AbConfig();
    }
}
