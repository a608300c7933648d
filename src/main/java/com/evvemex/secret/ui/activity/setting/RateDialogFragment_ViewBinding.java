/*
 * Connects RateDialogFragment to its layout and later releases it. The constructor fills the two
 * view fields and routes taps on the feedback text and the close icon to onClose. unbind clears
 * those fields, removes both listeners and drops target.
 */
package com.evvemex.secret.ui.activity.setting;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class RateDialogFragment_ViewBinding implements Unbinder {
  private RateDialogFragment target;

  private View feedbackView;

  private View closeView;

  public RateDialogFragment_ViewBinding(RateDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_app_rating, "field 'mRatingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.tv_send_feedback, "field 'mTvFeedback' and method 'onClose'");
    target.mTvFeedback = Utils.castView(view, R.id.tv_send_feedback, "field 'mTvFeedback'", TextView.class);
    feedbackView = view;
    // Both listeners pass the tapped view to onClose, which tells feedback from close by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pop_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RateDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind can run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBar = null;
    target.mTvFeedback = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
