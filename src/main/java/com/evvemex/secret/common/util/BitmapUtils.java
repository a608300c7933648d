/*
 * Decodes, transforms, compresses and blurs bitmaps. Each decode path first reads only the image
 * bounds, then picks a sample size from the screen width and decodes in RGB_565. decodeRotated
 * adds the EXIF rotation and an optional horizontal mirror, and decodeUri resolves a content URI
 * to a file path before decoding. saveCompressed lowers the JPEG quality toward an 80 KB target,
 * and blurBitmap runs a RenderScript blur on a copy one third the size of its input.
 */
package com.evvemex.secret.common.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.exifinterface.media.ExifInterface;

import com.evvemex.secret.app.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class BitmapUtils {

    /** 返回旋转后的位图 */
    public static Bitmap decodeRotated(byte[] data, boolean flip) {
        // EXIF is read from the raw bytes before decoding, because the decoded bitmap carries no
        // orientation.
        int rotationDegrees = readExifRotation(data);
        Matrix matrix = null;
        // A matrix is built only when a rotation or mirror is needed, which avoids an extra
        // full-size copy in the common case.
        if (flip || rotationDegrees != 0) {
            // exif旋转
            matrix = new Matrix();
            if (rotationDegrees != 0) {
                matrix.postRotate(rotationDegrees);
            }
            if (flip) {
                // postScale is applied after postRotate, so the mirror acts on the already rotated
                // image.
                matrix.postScale(-1, 1);
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calcSampleSize(options, SizeUtils.getScreenWidth());
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel and drops alpha, halving memory against ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (matrix != null) {
            // With a 90 or 270 degree rotation the result has width and height swapped relative to
            // the decoded bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Read exif orientation information, and return the correct rotation degree number.
     */
    private static int readExifRotation(byte[] data) {
        ExifInterface exif = null;
        try {
            // If EXIF cannot be parsed the exception is printed, exif stays null and the rotation
            // falls back to 0.
            exif = new ExifInterface(new ByteArrayInputStream(data));
        } catch (IOException e) {
            e.printStackTrace();
        }
        int rotation = 0;
        if (exif != null) {
            // A missing tag reads as ORIENTATION_NORMAL. Mirrored or transposed orientations match
            // no case and also give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }
        return rotation;
    }

    public static Bitmap decodeUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The URI's own path is kept as a fallback for when the query returns no cursor or reading
        // the column fails.
        String path = uri.getPath();
        Cursor cursor = App.getAppContext().getContentResolver().query(uri,
                null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The path is taken from the DATA column of the first row. Any exception here is
                // reported asynchronously, and decoding goes on with the fallback path.
                path = cursor.getString(column);
            } catch (Exception e) {
                CrashReporter.reportAsync(e);
            } finally {
                cursor.close();
            }
        }
        return decodeFile(path, SizeUtils.getScreenWidth());
    }

    public static Bitmap decodeFile(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calcSampleSize(options, reqWidth);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Both dimensions are compared against reqWidth. For example, 4000x3000 against 1080 gives
     * ratios 3.70 and 2.78, which round to 4 and 3, so the result is 3. BitmapFactory rounds a
     * sample size down to a power of two, so this decodes at half size; values of 0 or 1 decode at
     * full size.
     */
    private static int calcSampleSize(BitmapFactory.Options options, int reqWidth) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqWidth || width > reqWidth) {
            final float ratioX = width * 1.0f / reqWidth;
            final float ratioY = height * 1.0f / reqWidth;
            inSampleSize = Math.min(Math.round(ratioY), Math.round(ratioX));
        }
        return inSampleSize;
    }

    /** 保存压缩后的位图到指定文件，大小限制在80kb以内 */
    public static void saveCompressed(Bitmap bitmap, File file) {
        final int baseKb = 80;
        // 压缩图片到 80kb
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first try is at quality 60; the loop below runs only when that result exceeds 80 <<
        // 10 bytes.
        int quality = 60;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 80 << 10 is 81920 bytes. Each pass lowers the quality by 10 for the next attempt; the last
        // attempt is at quality 0, kept whatever its size.
        while (baos.toByteArray().length > (baseKb << 10) && quality >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }

        // Whatever the last attempt produced is written, even if it is still over the target;
        // write errors are swallowed by FileUtils.
        FileUtils.writeBytes(file, baos.toByteArray());
    }

    public static Bitmap drawableToBitmap(Drawable drawable, Rect sizeRect, Matrix matrix) {
        if (drawable == null) {
            return null;
        }
        final int w = sizeRect.width();
        final int h = sizeRect.height();
        // The bitmap's size comes from sizeRect alone. The drawable draws inside its own bounds,
        // which this method does not set, so the caller must set them.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        // The matrix is applied before drawing, so it transforms the drawable onto the black
        // RGB_565 canvas.
        canvas.concat(matrix);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap blurFile(File imageFile) {
        if (imageFile == null) {
            return null;
        }
        // The file is decoded at full size with no sampling, then blurred with radius 20; a failed
        // decode yields null via blurBitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        return blurBitmap(bitmap, 20);
    }

    public static Bitmap blurBytes(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Byte input uses a lighter radius of 8. ScriptIntrinsicBlur accepts radii only up to 25,
        // and both callers stay inside that limit.
        return blurBitmap(bitmap, 8);
    }

    /** 对位图 模糊处理 */
    public static Bitmap blurBitmap(Bitmap bitmap, final int blurRadius) {
        if (bitmap == null) {
            return null;
        }
        // Scale the bitmap down to a third of its size; the blur is applied to this copy
        Bitmap outputBitmap = Bitmap.createScaledBitmap(
                bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3, false);
        // Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(App.getAppContext());
        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation tmpIn = Allocation.createFromBitmap(rs, outputBitmap);
        // tmpOut has the same type as tmpIn, so the blurred pixels fit back into the scaled
        // bitmap. The returned bitmap is that one-third-size copy, and the input is left
        // untouched. For example, 900x600 becomes 300x200, and each side must be at least 3 pixels
        // so the integer division does not reach 0.
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        // Set the radius of the blur
        theIntrinsic.setRadius(blurRadius);
        // Perform the Renderscript
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Copy the final bitmap created by the out Allocation to the outBitmap
        tmpOut.copyTo(outputBitmap);
        // The allocations, script and context are destroyed after copyTo, which frees their native
        // memory before returning.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }
}
