/*
 * Builds the home screen's list of template cards. reload rebuilds it from VIP status and AbConfig
 * values and then notifies the list. createItemViewHolder sends view type 4097 to an animated
 * card, and every other type to a card bound from a TemplateItem's resource ids. The animated card
 * owns two endless ValueAnimators: a fade on the old-face picture and a side-to-side shake of the
 * action icon. It creates them on first bind, and an attach-state listener starts or cancels them
 * as the card enters or leaves the window. In right-to-left locales both holders mirror their
 * preview pictures.
 */
package com.evvemex.secret.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.text.TextUtilsCompat;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseAdapter;
import com.evvemex.secret.common.base.BaseItem;
import com.evvemex.secret.common.base.BaseViewHolder;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.model.TemplateItem;
import com.evvemex.secret.engine.abconfig.AbConfig;

import facesecret.scanner.camera.R;

import java.util.ArrayList;
import java.util.Locale;

public class HomeAdapter extends BaseAdapter<TemplateItem> {

    public HomeAdapter() {
        reload();
    }

    /**
     * Replaces the whole list on each call, so calling it again after VIP status or config changes
     * rebuilds the cards from current values.
     */
    public void reload() {
        items = new ArrayList<>();
        // VIP users always get all five cards, whatever the config says.
        if (VipManager.isVip()) {
            items.add(new TemplateItem());
            items.add(new TemplateItem(2, true));
            items.add(new TemplateItem(3, false));
            items.add(new TemplateItem(4, false));
            items.add(new TemplateItem(5, false));
        } else {
            AbConfig config = AbConfig.getInstance();
            // For each config value, below 0 drops the card, 0 adds it with a false flag, and
            // above 0 adds it with true. For example, a baby value of 1 gives TemplateItem(3,
            // true), 0 gives TemplateItem(3, false), and -1 adds nothing.
            if (config.getOldConfig() >= 0) {
                items.add(new TemplateItem());
            }
            // The type 2 card is added with true in both branches and never depends on config.
            items.add(new TemplateItem(2, true));
            int baby = config.getBabyConfig();
            if (baby >= 0) {
                items.add(new TemplateItem(3, baby > 0));
            }
            int future = config.getFaceConfig();
            if (future >= 0) {
                items.add(new TemplateItem(4, future > 0));
            }
            int beauty = config.getBeautyConfig();
            if (beauty >= 0) {
                items.add(new TemplateItem(5, beauty > 0));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4097) {
            return createOlderHolder(parent);
        }
        return createCommonHolder(parent);
    }

    private BaseViewHolder<BaseItem> createOlderHolder(ViewGroup parent) {
        return new BaseViewHolder<BaseItem>(parent, R.layout.item_home_older) {
            // The animators live on the holder instance, so rebinding a reused holder keeps the
            // running ones instead of creating more.
            private ValueAnimator alphaAnimator;
            private ValueAnimator shakeAnimator;

            @Override
            public void bindData(BaseItem data, int position) {
                ImageView ivAction = (ImageView) getView(R.id.iv_action);
                ImageView ivPicOld = (ImageView) getView(R.id.iv_pic_old);
                ImageView ivPic = (ImageView) getView(R.id.iv_pic);
                // Only the first bind of this holder builds the fade animator and adds the
                // listeners, so neither is added twice.
                if (alphaAnimator == null) {
                    alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
                    alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    alphaAnimator.setDuration(1500);
                    // The lambda keeps the ImageView found on the first bind; a holder's views
                    // stay the same across binds, so this stays valid.
                    alphaAnimator.addUpdateListener(animation -> applyAlpha(ivPicOld, animation));
                    alphaAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            // In REVERSE mode each repeat is a turn-around, so the fade runs for
                            // 1500 ms, holds for 500 ms at full or zero alpha, then runs back.
                            animation.pause();
                            ivPicOld.postDelayed(() -> resumeAnimator(animation), 500);
                        }

                        private static void resumeAnimator(Animator animation) {
                            animation.resume();
                        }
                    });
                    alphaAnimator.start();
                    // The endless animators stop when the card leaves the window, as when home is
                    // destroyed, and start again when it comes back.
                    itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            // start() plays from the beginning, so after reattaching the fade
                            // restarts at alpha 0.
                            alphaAnimator.start();
                            // The shake animator can still be null here if its posted runnable has
                            // not yet run.
                            if (shakeAnimator != null) {
                                shakeAnimator.start();
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            alphaAnimator.cancel();
                            if (shakeAnimator != null) {
                                shakeAnimator.cancel();
                            }
                        }
                    });
                }
                if (shakeAnimator == null) {
                    // The post defers creation until after layout, so getX() returns the icon's
                    // laid-out position rather than 0.
                    ivAction.post(() -> startShake(ivAction));
                }
                // Clicking the action area performs a click on the whole card, so the card's own
                // click handling covers both.
                getView(R.id.cl_action).setOnClickListener(v -> onActionClick(v));
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                        View.LAYOUT_DIRECTION_RTL) {
                    ImageLoader.mirror(ivPicOld);
                    ImageLoader.mirror(ivPic);
                }
            }

            private static void applyAlpha(ImageView ivPicOld, ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                ivPicOld.setAlpha(alpha);
            }

            private void startShake(ImageView ivAction) {
                // The range is centred on the current x. For example, if x is 100 and dpToPx(6)
                // returns 18, the icon swings between 82 and 118 every 300 ms.
                shakeAnimator = ValueAnimator.ofFloat(ivAction.getX() - SizeUtils.dpToPx(6),
                        ivAction.getX() + SizeUtils.dpToPx(6));
                shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
                shakeAnimator.setDuration(300);
                shakeAnimator.addUpdateListener(animation -> applyX(ivAction, animation));
                shakeAnimator.start();
            }

            private static void applyX(ImageView ivAction, ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                ivAction.setX(x);
            }

            private void onActionClick(View v) {
                // performClick runs whatever OnClickListener is set on itemView; if none is set,
                // nothing happens.
                itemView.performClick();
            }
        };
    }

    private BaseViewHolder<TemplateItem> createCommonHolder(ViewGroup parent) {
        return new BaseViewHolder<TemplateItem>(parent, R.layout.item_home_common) {
            @Override
            public void bindData(TemplateItem data, int position) {
                ImageView ivFree = (ImageView) getView(R.id.iv_free);
                ImageView ivPic = (ImageView) getView(R.id.iv_pic);
                // 标题
                setTextResource(R.id.main_content_title, data.titleRes);
                // 描述
                setTextResource(R.id.main_content_desc, data.describeRes);
                // 背景
                setBackgroundResource(R.id.card_bg, data.backgroundRes);
                // 免费标签
                setVisible(R.id.iv_free, data.selected);
                // 预览图
                setImageResource(R.id.iv_pic, data.imageRes);
                // 开发中
                if (data.type == 2) {
                    // Only type 2 replaces the free-tag image with the developing image; other
                    // types leave the image as it is.
                    ivFree.setImageResource(R.drawable.png_main_developing);
                }
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                        View.LAYOUT_DIRECTION_RTL) {
                    // 预览图水平翻转
                    ImageLoader.mirror(ivPic);
                }
            }
        };
    }
}
