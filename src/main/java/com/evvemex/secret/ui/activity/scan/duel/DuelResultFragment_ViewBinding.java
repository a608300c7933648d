/*
 * Binds DuelResultFragment's views by id into its fields, and routes clicks on the done and retry
 * views through ButterKnife's DebouncingOnClickListener to done() and retry(). The constructor
 * needs the inflated layout, because each lookup is required and fails if the id is missing.
 * unbind clears the fields and both click listeners, and throws if it is called a second time.
 */
package com.evvemex.secret.ui.activity.scan.duel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.BlurringView;
import com.evvemex.secret.ui.widget.PkResultItemView;

import facesecret.scanner.camera.R;

public class DuelResultFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DuelResultFragment target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View viewResultDone;

  private View viewResultRetry;

  public DuelResultFragment_ViewBinding(final DuelResultFragment target, View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mIvWin = Utils.findRequiredViewAsType(source, R.id.iv_win, "field 'mIvWin'", ImageView.class);
    target.mTvLeftScore = Utils.findRequiredViewAsType(source, R.id.tv_left_score, "field 'mTvLeftScore'", TextView.class);
    target.mTvRightScore = Utils.findRequiredViewAsType(source, R.id.tv_right_score, "field 'mTvRightScore'", TextView.class);
    target.mSkinItem = Utils.findRequiredViewAsType(source, R.id.pk_result_skin, "field 'mSkinItem'", PkResultItemView.class);
    target.mEyesItem = Utils.findRequiredViewAsType(source, R.id.pk_result_eyes, "field 'mEyesItem'", PkResultItemView.class);
    target.mNoseItem = Utils.findRequiredViewAsType(source, R.id.pk_result_nose, "field 'mNoseItem'", PkResultItemView.class);
    target.mMouthItem = Utils.findRequiredViewAsType(source, R.id.pk_result_mouth, "field 'mMouthItem'", PkResultItemView.class);
    target.mBlurringView = Utils.findRequiredViewAsType(source, R.id.blur_view, "field 'mBlurringView'", BlurringView.class);
    // The description string names the field or method, and ButterKnife puts it in the error
    // message when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_result_done, "method 'done'");
    viewResultDone = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps does not run
    // done() or retry() more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_result_retry, "method 'retry'");
    viewResultRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    DuelResultFragment target = this.target;
    // A second unbind fails at once instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mIvRight = null;
    target.mIvWin = null;
    target.mTvLeftScore = null;
    target.mTvRightScore = null;
    target.mSkinItem = null;
    target.mEyesItem = null;
    target.mNoseItem = null;
    target.mMouthItem = null;
    target.mBlurringView = null;

    // Listeners are removed so the views no longer reference the fragment after unbinding.
    viewResultDone.setOnClickListener(null);
    viewResultDone = null;
    viewResultRetry.setOnClickListener(null);
    viewResultRetry = null;
  }
}
