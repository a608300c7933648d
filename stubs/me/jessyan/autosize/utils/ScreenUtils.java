/*
 * Stand-in for me.jessyan.autosize.utils.ScreenUtils (AndroidAutoSize), which no package registry
 * serves: the status bar height from the system's status_bar_height dimen.
 */
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * 0 when the system defines no status_bar_height.
     */
    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }
}
