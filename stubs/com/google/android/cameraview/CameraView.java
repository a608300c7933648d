/*
 * Stand-in for com.google.android.cameraview.CameraView (google/cameraview), which no package
 * registry serves. It is not a camera: start() opens a plain device at once, and takePicture()
 * hands over a JPEG of a picture drawn here (a face-like oval on a plain background), delivered
 * asynchronously through post() as a camera would. Only the members the app calls are present.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private final List<Callback> callbacks = new ArrayList<>();
    private boolean opened;
    /** 0 back, 1 front. */
    private int facing;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        opened = true;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        opened = false;
    }

    public boolean isCameraOpened() {
        return opened;
    }

    /**
     * Does nothing while the camera is not opened.
     */
    public void takePicture() {
        if (!opened) {
            return;
        }
        final byte[] data = drawPicture();
        post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPictureTaken(this, data);
            }
        });
    }

    /**
     * A 480x640 portrait: a skin-coloured oval with eyes and a mouth on a grey-blue background.
     */
    private static byte[] drawPicture() {
        int w = 480, h = 640;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF8DA3B8);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE8B996);
        canvas.drawOval(w * 0.25f, h * 0.2f, w * 0.75f, h * 0.75f, paint);
        paint.setColor(0xFF3B2A20);
        canvas.drawCircle(w * 0.4f, h * 0.42f, w * 0.03f, paint);
        canvas.drawCircle(w * 0.6f, h * 0.42f, w * 0.03f, paint);
        paint.setColor(0xFFB5524A);
        canvas.drawOval(w * 0.42f, h * 0.6f, w * 0.58f, h * 0.64f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
