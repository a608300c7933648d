package com.evvemex.secret.common.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Pair;
import android.widget.ImageView;

import java.io.File;

/**
 * Decodes on the caller's thread. Missing files leave the view empty.
 */
public class ImageLoader {

    /**
     * A bare name is a file in the external cache dir, where the scan pages save their photos.
     */
    public static void load(ImageView view, String cacheName) {
        File file = new File(cacheName);
        load(view, file.isAbsolute() ? file : FileUtils.cacheFile(cacheName));
    }

    public static void load(ImageView view, File file) {
        // Sampled down to the view width, or the screen width before layout.
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        view.setImageBitmap(BitmapUtils.decodeFile(file.getPath(), width));
    }

    public static void loadFile(ImageView view, File file) {
        load(view, file);
    }

    public static void loadBlur(ImageView view, File file) {
        view.setImageBitmap(BitmapUtils.blurFile(file));
    }

    /**
     * The name is the photo the adjust page saved to the external cache dir.
     */
    public static void loadCacheFile(ImageView view, String name) {
        load(view, FileUtils.cacheFile(name));
    }

    public static void mirror(ImageView view) {
        view.setScaleX(-1);
    }

    /**
     * Newest image in the media store as (id, file path), or null when there is none.
     */
    public static Pair<Long, String> getLastPhoto(Context context) {
        if (context == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new Pair<>(cursor.getLong(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }
}
