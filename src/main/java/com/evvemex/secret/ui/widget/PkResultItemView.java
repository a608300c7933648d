/*
 * A row comparing one named score between a left and a right side, each shown as a number and a
 * bar. The name and icon come from XML attributes read in the constructor. They are applied only
 * after onFinishInflate has inflated the row layout into this view and bound the fields, so
 * setScore and reset must not be called before that. Each bar's width is 88 dp scaled by its score
 * as a percentage, and the higher side gets the love background.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.model.ScoreSplit;

import facesecret.scanner.camera.R;

public class PkResultItemView extends FrameLayout {
    @BindView(R.id.tv_score_name)
    TextView mTvScoreName;
    @BindView(R.id.iv_score_icon)
    ImageView mIvScoreIcon;
    @BindView(R.id.tv_left_score)
    TextView mTvLeftScore;
    @BindView(R.id.tv_right_score)
    TextView mTvRightScore;
    @BindView(R.id.left_score_view)
    View mLeftScoreView;
    @BindView(R.id.right_score_view)
    View mRightScoreView;

    private String scoreName;
    private Drawable scoreIcon;
    
    public PkResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child views do not exist yet, so the values are held in fields until
        // onFinishInflate.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PkResultItemView);
        scoreName = array.getString(R.styleable.PkResultItemView_pk_name);
        scoreIcon = array.getDrawable(R.styleable.PkResultItemView_pk_icon);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the row into this FrameLayout itself; the binding below needs these children to
        // exist.
        inflate(getContext(), R.layout.layout_result_pk_item, this);
        ButterKnife.bind(this);

        mTvScoreName.setText(scoreName);
        mIvScoreIcon.setImageDrawable(scoreIcon);
    }

    public void setScore(ScoreSplit.ScorePart part) {
        int leftScore = part.left;
        int rightScore = part.right;
        mTvLeftScore.setText(String.valueOf(leftScore));
        mTvRightScore.setText(String.valueOf(rightScore));

        // With 80 against 65 only the left bar gets the love background; on a tie neither score is
        // greater, so both get the wealth background.
        applyScoreBar(mLeftScoreView, leftScore, leftScore > rightScore);
        applyScoreBar(mRightScoreView, rightScore, rightScore > leftScore);
    }

    public void reset() {
        mTvLeftScore.setText("");
        mTvRightScore.setText("");
        // Both bars return to a neutral 70% width with the wealth background and no numbers.
        applyScoreBar(mLeftScoreView, 70, false);
        applyScoreBar(mRightScoreView, 70, false);
    }

    private void applyScoreBar(View targetView, int score, boolean isLoveColor) {
        targetView.setBackgroundResource(isLoveColor ? R.drawable.bg_result_love :
                R.drawable.bg_result_wealth);
        // The cast only holds while the bar's parent in the inflated layout is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) targetView.getLayoutParams();
        // Multiplies before dividing and truncates: if 88 dp is 264 px, a score of 85 gives 224
        // px. A score above 100 makes the bar wider than 88 dp.
        layoutParams.width = SizeUtils.dpToPx(88) * score / 100;
        targetView.setLayoutParams(layoutParams);
    }
}
