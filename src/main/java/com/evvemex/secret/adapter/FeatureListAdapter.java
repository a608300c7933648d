/*
 * Builds the feature list: a "try" header with view type 4101, followed by three feature cards.
 * Each card is built from string and drawable resource ids. isSubscribed is read from VipManager
 * when the adapter is created and again only in refreshSubscription. Both holders branch on that
 * flag: subscribers see each card's own description and no free-trial tag, while others see one
 * shared description, the tag and the header's title and price text.
 */
package com.evvemex.secret.adapter;

import android.view.ViewGroup;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseAdapter;
import com.evvemex.secret.common.base.BaseItem;
import com.evvemex.secret.common.base.BaseViewHolder;
import com.evvemex.secret.common.util.ResourceUtils;

import facesecret.scanner.camera.R;

import java.util.ArrayList;

public class FeatureListAdapter extends BaseAdapter<BaseItem> {

    /**
     * Field initializers run before the constructor body, so the shared description is loaded once
     * per adapter and never reloaded.
     */
    private String commonDesc = loadCommonDesc();
    /**
     * This is a snapshot; a later change in VIP state is not seen until refreshSubscription runs.
     */
    private boolean isSubscribed = VipManager.isVip();

    public FeatureListAdapter() {
        items = new ArrayList<>();
        // A plain BaseItem carries no data; its type 4101 is what routes it to createTryHolder.
        items.add(new BaseItem(4101));
        items.add(new FeatureItem(R.string.baby_title, R.string.baby_describe, R.drawable.ic_feature_baby, R.drawable.bg_btn_solid_blue));
        items.add(new FeatureItem(R.string.future_title, R.string.future_describe, R.drawable.ic_feature_future, R.drawable.bg_btn_solid_purple));
        items.add(new FeatureItem(R.string.beauty_title, R.string.beauty_describe, R.drawable.ic_feature_beauty, R.drawable.bg_btn_solid_gold));
    }

    public void refreshSubscription() {
        isSubscribed = VipManager.isVip();
        // notifyDataSetChanged rebinds every row, so the header and all cards pick up the new flag
        // together.
        notifyDataSetChanged();
    }

    private String loadCommonDesc() {
        return ResourceUtils.getString(R.string.feature_common_desc, "");
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4101) {
            return createTryHolder(parent);
        }
        return createFeatureHolder(parent);
    }

    private BaseViewHolder<BaseItem> createTryHolder(ViewGroup parent) {
        return new BaseViewHolder<BaseItem>(parent, R.layout.item_feature_try) {

            @Override
            public void bindData(BaseItem data, int position) {
                // The price text is set on every bind, even when the subscribed branch then hides
                // it.
                setText(R.id.tv_price_describe,
                        ResourceUtils.getString(R.string.feature_try_for_free_desc, ""));
                // Both branches set visibility and text, because a reused holder must undo
                // whatever state the other branch left on it.
                if (isSubscribed) {
                   hideViews(R.id.tv_title, R.id.tv_price_describe);
                   setTextResource(R.id.tv_try_for_free, R.string.try_now);
                } else {
                    showViews(R.id.tv_title, R.id.tv_price_describe);
                    setTextResource(R.id.tv_try_for_free, R.string.feature_try_for_free);
                }
            }
        };
    }

    private BaseViewHolder<FeatureItem> createFeatureHolder(ViewGroup parent) {
        return new BaseViewHolder<FeatureItem>(parent, R.layout.item_feature_common) {
            @Override
            public void bindData(FeatureItem data, int position) {
                setTextResource(R.id.more_content_title, data.titleRes);
                setImageResource(R.id.more_content_icon, data.iconRes);
                setBackgroundResource(R.id.more_content_card_bg, data.bgRes);

                // As in the header, each branch resets the description and the tag, so a recycled
                // card never keeps the other state.
                if (isSubscribed) {
                    setTextResource(R.id.more_content_desc, data.descRes);
                    hideViews(R.id.tv_free_trail);
                } else {
                    setText(R.id.more_content_desc, commonDesc);
                    showViews(R.id.tv_free_trail);
                }
            }
        };
    }

    /**
     * Holds the resource ids for one card; createFeatureHolder reads the four fields directly.
     */
    private static class FeatureItem extends BaseItem {

        int titleRes;
        int descRes;
        int iconRes;
        int bgRes;

        FeatureItem(int titleRes, int descRes, int iconRes, int bgRes) {
            // Every feature card uses view type 4098, which createItemViewHolder sends to
            // createFeatureHolder.
            super(4098);
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.iconRes = iconRes;
            this.bgRes = bgRes;
        }
    }
}
