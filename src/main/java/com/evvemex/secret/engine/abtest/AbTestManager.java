package com.evvemex.secret.engine.abtest;

import com.evvemex.secret.common.util.PrefStore;

import java.util.Random;

/**
 * A/B bucket of this install, sent as abType with every statistic event. It is drawn once and
 * kept in the preferences, so it stays the same until app data is cleared.
 */
public class AbTestManager {

    private static final String[] USER_TYPES = {"A", "B"};

    private AbTestManager() {
    }

    private static class SingletonHolder {
        private static final AbTestManager instance = new AbTestManager();
    }

    public static AbTestManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Draws a bucket unless one is already stored.
     */
    public void assignUserType() {
        PrefStore prefs = PrefStore.getInstance();
        if (prefs.getString("ab_user_type") == null) {
            prefs.putString("ab_user_type", USER_TYPES[new Random().nextInt(USER_TYPES.length)]);
        }
    }

    /**
     * The stored bucket, or null before assignUserType has run.
     */
    public String getUserType() {
        return PrefStore.getInstance().getString("ab_user_type");
    }
}
