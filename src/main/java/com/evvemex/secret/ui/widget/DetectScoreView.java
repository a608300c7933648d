/*
 * Shows one detection score as a number beside a coloured bar whose height follows the score, plus
 * a property label. The bar drawable and the label text come from XML attributes read in the
 * constructor, and they are applied once the child layout is inflated and bound. setScore then
 * updates the number and the bar height.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvemex.secret.common.util.SizeUtils;

import facesecret.scanner.camera.R;

public class DetectScoreView extends FrameLayout {

    @BindView(R.id.tv_result_score)
    TextView mTvScore;
    @BindView(R.id.result_score_color_view)
    View mScoreColorView;
    @BindView(R.id.tv_result_property)
    TextView mTvProperty;

    private Drawable scoreDrawable;
    private String property;

    public DetectScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read here, before onFinishInflate, so the drawable and text are ready as
        // soon as the children exist.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetectScoreView);

        scoreDrawable = a.getDrawable(R.styleable.DetectScoreView_dsv_score_drawable);
        property = a.getString(R.styleable.DetectScoreView_dsv_property);

        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_detect_result_score, this);
        ButterKnife.bind(this);

        // A missing attribute leaves scoreDrawable or property null, which clears the bar
        // background or the label text.
        mScoreColorView.setBackground(scoreDrawable);
        mTvProperty.setText(property);
    }

    public void setScore(int score) {
        mTvScore.setText(String.valueOf(score));
        // Height grows linearly from 0 at score 0 to 112 dp at score 100. The multiplication
        // happens before the integer division, so if 112 dp is 336 px, a score of 50 gives 168 px.
        mScoreColorView.getLayoutParams().height = SizeUtils.dpToPx(112.0F) * score / 100;
    }
}
