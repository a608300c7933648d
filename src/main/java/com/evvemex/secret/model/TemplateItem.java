/*
 * List entry for the template picker: the no-argument form is a type-1 item of kind 4097, while
 * the other form maps a type from 2 to 5 to a row of title, description, image and background
 * resources.
 */
package com.evvemex.secret.model;

import com.evvemex.secret.common.base.BaseItem;

import facesecret.scanner.camera.R;

public class TemplateItem extends BaseItem {

    private static final int[][] ITEMS = new int[][]{
            // 测算title, 测算describe, 头像, 背景
            {R.string.comic_title, R.string.comic_describe, R.drawable.png_main_comic, R.drawable.bg_item_comic},
            {R.string.baby_title, R.string.baby_describe, R.drawable.png_main_baby, R.drawable.bg_item_baby},
            {R.string.future_title, R.string.future_describe, R.drawable.png_main_future, R.drawable.bg_item_future},
            {R.string.beauty_title, R.string.beauty_describe, R.drawable.png_main_beauty, R.drawable.bg_item_beauty},
    };

    public int type;

    public int titleRes;

    public int describeRes;

    public int imageRes;

    public int backgroundRes;

    public boolean selected;

    public TemplateItem() {
        super(4097);
        type = 1;
    }

    public TemplateItem(int itemType, boolean sel) {
        super(4098);
        type = itemType;
        // Types start at 2, so type 2 reads row 0 and type 5 row 3; any other value throws
        // ArrayIndexOutOfBoundsException.
        int[] res = ITEMS[itemType - 2];
        titleRes = res[0];
        describeRes = res[1];
        imageRes = res[2];
        backgroundRes = res[3];
        selected = sel;
    }
}
