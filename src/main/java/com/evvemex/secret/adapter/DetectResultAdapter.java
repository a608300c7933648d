/*
 * Builds the list behind the detection result screen. The constructor reads a raw JSON resource
 * and parses it with Gson into a FortuneReading. It puts a FortuneItem made from the given name
 * and birth date at position 0, then appends the sections that reading builds.
 * createItemViewHolder sends view type 4099 to a holder that shows an avatar, name, birth date and
 * four scores, and sends every other type to a holder that shows a titled, expandable text
 * section.
 */
package com.evvemex.secret.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvemex.secret.common.base.BaseAdapter;
import com.evvemex.secret.common.base.BaseItem;
import com.evvemex.secret.common.base.BaseViewHolder;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.common.util.ResourceUtils;
import com.evvemex.secret.model.FortuneItem;
import com.evvemex.secret.model.FortuneReading;
import com.evvemex.secret.model.FortuneSection;
import com.evvemex.secret.ui.widget.DetectScoreView;
import com.evvemex.secret.ui.widget.ExpandableTextView;
import com.google.gson.Gson;

import facesecret.scanner.camera.R;

import java.util.ArrayList;

public class DetectResultAdapter extends BaseAdapter<BaseItem> {

    public DetectResultAdapter(String name, String birthDate) {
        // The JSON is read and parsed only here, so the list is fixed once the adapter exists; a
        // new name or birth date needs a new adapter.
        String json = ResourceUtils.readRaw(R.raw.detect_result);
        FortuneReading fortuneReading = new Gson().fromJson(json, FortuneReading.class);
        items = new ArrayList<>();
        FortuneItem overview = new FortuneItem(name, birthDate);
        items.add(overview);
        // buildSections receives the same overview object that sits at position 0, and its
        // sections follow it in the order returned.
        items.addAll(fortuneReading.buildSections(overview));
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4099) {
            return createOverviewHolder(parent);
        }
        return createCommonHolder(parent);
    }

    private BaseViewHolder<FortuneItem> createOverviewHolder(ViewGroup parent) {
        return new BaseViewHolder<FortuneItem>(parent, R.layout.item_detect_result_overview) {
            @Override
            public void bindData(FortuneItem data, int position) {
                // The avatar always comes from the fixed name "detect.jpg", not from the bound
                // item, so every overview row shows the same picture.
                ImageLoader.load((ImageView) getView(R.id.iv_avatar), "detect.jpg");
                setText(R.id.tv_name, data.getName());
                setText(R.id.tv_birthday, data.getBirthDate());
                setScoreView(R.id.score_love, data.getLoveScore());
                setScoreView(R.id.score_wealth, data.getWealthScore());
                setScoreView(R.id.score_career, data.getCareerScore());
                setScoreView(R.id.score_health, data.getHealthScore());
            }

            // The cast requires each score id in item_detect_result_overview to be a
            // DetectScoreView; any other view type throws ClassCastException at bind.
            private void setScoreView(int viewId, int score) {
                ((DetectScoreView) getView(viewId)).setScore(score);
            }
        };
    }

    private BaseViewHolder<FortuneSection> createCommonHolder(ViewGroup parent) {
        return new BaseViewHolder<FortuneSection>(parent, R.layout.item_detect_result_common) {
            @Override
            public void bindData(FortuneSection data, int position) {
                setText(R.id.tv_result_title, data.getTitle());

                ExpandableTextView contentTv = (ExpandableTextView) getView(R.id.tv_result_content);
                contentTv.setText(data.getContent());
                // The text must be set before this call, because checkExpandState is handed the
                // section after the content is already in the view.
                int lineState = contentTv.checkExpandState(data);

                // 1 means the content is longer than the collapsed view can show
                TextView moreBtn = (TextView) getView(R.id.tv_result_more);
                moreBtn.setVisibility(lineState == 1 ? View.VISIBLE : View.GONE);
                // Holders are reused across sections, so the visibility and the click listener are
                // reset on every bind; each click expands the section that was bound last.
                moreBtn.setOnClickListener(v -> expandContent(contentTv, data, v));
            }

            private static void expandContent(ExpandableTextView tv, FortuneSection data, View v) {
                // expand gets both the section and the clicked view, so it can act on the "more"
                // button as well as the text.
                tv.expand(data, v);
            }
        };
    }
}
