/*
 * Thin wrappers over the AndroidAutoSize library. They convert dp and sp to pixels with the app
 * context and read the screen width and status bar height.
 */
package com.evvemex.secret.common.util;

import com.evvemex.secret.app.App;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

public class SizeUtils {

    public static int dpToPx(float dp) {
        return AutoSizeUtils.dp2px(App.getAppContext(), dp);
    }

    public static int spToPx(float sp) {
        return AutoSizeUtils.sp2px(App.getAppContext(), sp);
    }

    /**
     * The width comes from AutoSizeConfig, and BitmapUtils uses it as the target when choosing
     * sample sizes.
     */
    public static int getScreenWidth() {
        return AutoSizeConfig.getInstance().getScreenWidth();
    }

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }
}
