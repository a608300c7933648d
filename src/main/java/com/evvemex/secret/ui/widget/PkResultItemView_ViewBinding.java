/*
 * Butter Knife binding for PkResultItemView. The constructor looks up each annotated view by id in
 * source and stores it in the matching field, and unbind sets those fields back to null.
 */
package com.evvemex.secret.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class PkResultItemView_ViewBinding implements Unbinder {
  private PkResultItemView target;

  public PkResultItemView_ViewBinding(PkResultItemView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView; the quoted field name is only
    // used in that error message.
    target.mTvScoreName = Utils.findRequiredViewAsType(source, R.id.tv_score_name, "field 'mTvScoreName'", TextView.class);
    target.mIvScoreIcon = Utils.findRequiredViewAsType(source, R.id.iv_score_icon, "field 'mIvScoreIcon'", ImageView.class);
    target.mTvLeftScore = Utils.findRequiredViewAsType(source, R.id.tv_left_score, "field 'mTvLeftScore'", TextView.class);
    target.mTvRightScore = Utils.findRequiredViewAsType(source, R.id.tv_right_score, "field 'mTvRightScore'", TextView.class);
    target.mLeftScoreView = Utils.findRequiredView(source, R.id.left_score_view, "field 'mLeftScoreView'");
    target.mRightScoreView = Utils.findRequiredView(source, R.id.right_score_view, "field 'mRightScoreView'");
  }

  @Override
  public void unbind() {
    PkResultItemView target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScoreName = null;
    target.mIvScoreIcon = null;
    target.mTvLeftScore = null;
    target.mTvRightScore = null;
    target.mLeftScoreView = null;
    target.mRightScoreView = null;
  }
}
