/*
 * Decides whether to offer a rating prompt from two PrefStore values: whether the user already
 * tapped rate, and how many times the dialog has been shown. shouldShowRating allows the dialog at
 * most once. canRate ignores the shown count and defers to AbConfig for the given rateTime.
 */
package com.evvemex.secret.engine.rating;

import com.evvemex.secret.common.util.Logger;
import com.evvemex.secret.common.util.PrefStore;
import com.evvemex.secret.engine.abconfig.AbConfig;

/**
 * 处理评分相关的逻辑
 */
public class RatingUtil {

    public static void markAlreadyRated() {
        PrefStore.getInstance().putBoolean("already_click_rating", true);
    }

    public static void countRatingDialogShown() {
        PrefStore prefStore = PrefStore.getInstance();
        int count = prefStore.getInt("show_rating_dialog_count", 0);
        // Read-then-write increment; the count only grows, and any value above 0 blocks
        // shouldShowRating.
        prefStore.putInt("show_rating_dialog_count", count + 1);
    }

    /**
     * 用户已经评分过，或者已经展示过评分弹窗时，不再弹出
     * @return 是否要弹出评分弹窗
     */
    public static boolean shouldShowRating() {
        PrefStore prefStore = PrefStore.getInstance();
        if (prefStore.getBoolean("already_click_rating")) {
            Logger.log("已经评分过");
            return false;
        }

        int realShowDialogCount = prefStore.getInt("show_rating_dialog_count", 0);
        if (realShowDialogCount > 0) {
            Logger.log("已经展示过评分弹窗");
            return false;
        }

        return true;
    }

    public static boolean canRate(int rateTime) {
        if (PrefStore.getInstance().getBoolean("already_click_rating")) {
            Logger.log("已经评分过");
            return false;
        }

        return AbConfig.getInstance().isRateEnabled(rateTime);
    }
}
