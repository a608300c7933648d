/*
 * Reads strings and raw resources through the application context from App, so callers need no
 * context of their own.
 */
package com.evvemex.secret.common.util;

import com.evvemex.secret.app.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Resources of the application context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return App.getAppContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        // formatArgs fill the resource's format placeholders.
        return App.getAppContext().getString(resId, formatArgs);
    }

    /**
     * The whole raw resource as UTF-8 text, or "" when it cannot be read.
     */
    public static String readRaw(int resId) {
        // try-with-resources closes the stream on both the normal and the IOException path.
        try (InputStream in = openRawResource(resId)) {
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two 8192-byte reads still decodes whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static InputStream openRawResource(int resId) {
        return App.getAppContext().getResources().openRawResource(resId);
    }
}
