/*
 * Connects OlderResultFragment to its layout. The constructor fills the fragment's six view fields
 * and sets debouncing click listeners: the done view goes to onRetryClick and the back view to
 * backClick. Both clickable views are held so unbind can remove their listeners. unbind then nulls
 * every field set here and throws if called again.
 */
package com.evvemex.secret.ui.activity.scan.older;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class OlderResultFragment_ViewBinding implements Unbinder {
  private OlderResultFragment target;

  private View doneView;

  private View backView;

  public OlderResultFragment_ViewBinding(final OlderResultFragment target, View source) {
    this.target = target;

    View view;
    target.mIvNormal = Utils.findRequiredViewAsType(source, R.id.iv_normal, "field 'mIvNormal'", ImageView.class);
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_old_level, "field 'mSeekBar'", SeekBar.class);
    // tv_done is both a field and a click target. It is looked up once as a plain View, kept for
    // unbind, and cast separately to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onRetryClick'");
    target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
    target.mIvBlurImage = Utils.findRequiredViewAsType(source, R.id.iv_blur_image, "field 'mIvBlurImage'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mLoadingView'", ImageView.class);
    // The back view has no matching field in the fragment, so only backView keeps it, for clearing
    // the listener later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    OlderResultFragment target = this.target;
    // target doubles as the bound flag and is cleared before anything else, so a repeated unbind
    // fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNormal = null;
    target.mIvResult = null;
    target.mSeekBar = null;
    target.mTvDone = null;
    target.mIvBlurImage = null;
    target.mLoadingView = null;

    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
