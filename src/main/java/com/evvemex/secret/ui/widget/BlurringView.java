/*
 * An overlay with two states: a blurred snapshot of another view behind a get-result button, or a
 * plain state showing only a close button. setIvBlurBg enters the blurred state and captures the
 * snapshot once the target has drawn, and resetBlur returns to the plain state and drops the
 * bitmap. Taps on either button go to a single ClickCallback when one is set.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.SizeUtils;

import facesecret.scanner.camera.R;

public class BlurringView extends FrameLayout {

    @BindView(R.id.iv_blur_bg)
    ImageView mIvBlurBg;
    @BindView(R.id.fl_title)
    FrameLayout mFlTitle;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_get_result)
    TextView mTvGetResult;

    private ClickCallback callback;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views come from a separate layout inflated into this frame, so ButterKnife
        // binding has to come after this line.
        inflate(getContext(), R.layout.layout_blur_result, this);
        ButterKnife.bind(this);

        ((MarginLayoutParams) mFlTitle.getLayoutParams()).topMargin = SizeUtils.getStatusBarHeight();
    }

    public void setIvBlurBg(View target) {
        // Enters the blurred state: the close button is hidden, and the background and get-result
        // button are shown. resetBlur undoes exactly these three changes.
        mIvClose.setVisibility(View.GONE);
        mIvBlurBg.setVisibility(View.VISIBLE);
        mTvGetResult.setVisibility(View.VISIBLE);
        // take snapshot after rendering
        target.post(() -> setBlurSnapshot(target));
    }

    /**
     * This runs from the target's message queue, by which time the target has been laid out. A
     * zero width or height would make createBitmap throw.
     */
    private void setBlurSnapshot(View target) {
        // temporarily hide this view while capturing target
        setVisibility(GONE);
        mIvBlurBg.setImageBitmap(captureBlurred(target));
        setVisibility(VISIBLE);
    }

    private Bitmap captureBlurred(View target) {
        // Copies the target at its current size in ARGB_8888, four bytes per pixel, so a 1080 by
        // 1920 view needs about 8 MB before blurring.
        Bitmap src = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(src));
        return BitmapUtils.blurBitmap(src, 10);
    }

    public void resetBlur() {
        // Clearing the bitmap means this view no longer holds the snapshot, so it can be freed
        // once nothing else refers to it.
        mIvBlurBg.setImageBitmap(null);
        mIvBlurBg.setVisibility(GONE);
        mTvGetResult.setVisibility(View.GONE);
        mIvClose.setVisibility(VISIBLE);
    }

    @OnClick
    void onCloseClick() {
        // Clicks are ignored while no callback is set.
        if (callback != null) {
            callback.onCloseClick();
        }
    }

    @OnClick
    void onGetResultClick() {
        if (callback != null) {
            callback.onGetResultClick();
        }
    }

    public void setOnClickCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public interface ClickCallback {
        void onCloseClick();
        void onGetResultClick();
    }
}
