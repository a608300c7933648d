/*
 * Stand-in for me.jessyan.autosize.AutoSizeConfig (AndroidAutoSize), which no package registry
 * serves. It adapts nothing (no density rewriting); it holds the log flag and reports the screen
 * width from the system display metrics.
 */
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean log;
    private int screenWidth;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    /**
     * Width in pixels, read from the display metrics on first use.
     */
    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }
}
