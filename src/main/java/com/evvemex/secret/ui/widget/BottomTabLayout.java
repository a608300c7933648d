/*
 * A two-tab bottom bar whose selection is held in the selected flags of the home and more icons. A
 * tap on the unselected tab flips both flags, slides the shared background, swaps which glow image
 * is visible and then tells the TabClickListener. A tap on the tab that is already selected does
 * nothing. Home starts selected once the layout is inflated.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.secret.common.util.SizeUtils;

import facesecret.scanner.camera.R;

public class BottomTabLayout extends FrameLayout {

    @BindView(R.id.tab_bg)
    ImageView mIvBackground;
    @BindView(R.id.iv_home)
    ImageView mIvHome;
    @BindView(R.id.iv_home_bg)
    ImageView mIvHomeBg;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.iv_more_bg)
    ImageView mIvMoreBg;

    private TabClickListener tabListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The tab views come from a separate layout inflated into this frame, and they must exist
        // before ButterKnife binds them.
        View.inflate(getContext(), R.layout.layout_bottom_tab, this);
        ButterKnife.bind(this);

        // Only the flags are set here. Neither glow is scaled, so the starting look of both glows
        // comes from the layout itself.
        mIvHome.setSelected(true);
        mIvMore.setSelected(false);
    }

    @OnClick
    public void onHomeClick() {
        // This guard makes repeat taps do nothing: no animation runs and the listener is not
        // called.
        if (mIvHome.isSelected()) {
            return;
        }

        mIvHome.setSelected(true);
        mIvMore.setSelected(false);

        // Moves the background back to an x offset of 0, the reverse of the 180 dp shift in
        // onMoreClick.
        mIvBackground.animate()
                .translationX(0)
                .start();
        mIvHomeBg.animate()
                .scaleY(1).scaleX(1).alpha(1)
                .start();
        mIvMoreBg.animate()
                .scaleX(0).scaleY(0).alpha(0)
                .start();

        if (tabListener != null) {
            tabListener.onHomeClick();
        }
    }

    @OnClick
    void onMoreClick() {
        if (mIvMore.isSelected()) {
            return;
        }

        mIvMore.setSelected(true);
        mIvHome.setSelected(false);

        // Moves the background right by 180 dp, and onHomeClick returns it to 0.
        mIvBackground.animate()
                .translationX(SizeUtils.dpToPx(180.0F))
                .start();
        // The home glow shrinks to zero and fades out while the more glow grows back to full size
        // and opacity.
        mIvHomeBg.animate()
                .scaleX(0).scaleY(0).alpha(0)
                .start();
        mIvMoreBg.animate()
                .scaleX(1).scaleY(1).alpha(1)
                .start();

        // The listener is called after the flags change and the animations start, so it sees the
        // new selection.
        if (tabListener != null) {
            tabListener.onMoreClick();
        }
    }

    public void setTabClickListener(TabClickListener listener) {
        tabListener = listener;
    }

    protected BottomTabLayout() {
        super(null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TabClickListener {
        void onHomeClick();

        void onMoreClick();
    }
}
