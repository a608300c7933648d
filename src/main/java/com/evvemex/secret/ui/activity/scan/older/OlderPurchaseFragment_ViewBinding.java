/*
 * Connects OlderPurchaseFragment to its layout. The constructor looks up the price text and blur
 * image and stores them in the fragment's fields. It also hooks the back and get-result views to
 * backClick and getResultClick through debouncing click listeners. The two clickable views are
 * kept so unbind can detach their listeners and clear every reference.
 */
package com.evvemex.secret.ui.activity.scan.older;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class OlderPurchaseFragment_ViewBinding implements Unbinder {
  private OlderPurchaseFragment target;

  private View backView;

  private View getResultView;

  public OlderPurchaseFragment_ViewBinding(final OlderPurchaseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or has another view type;
    // the quoted text names the field in that error.
    target.mPriceDescribe = Utils.findRequiredViewAsType(source, R.id.tv_price_describe, "field 'mPriceDescribe'", TextView.class);
    target.mIvBlurImage = Utils.findRequiredViewAsType(source, R.id.iv_blur_image, "field 'mIvBlurImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_result, "method 'getResultClick'");
    getResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getResultClick();
      }
    });
  }

  @Override
  public void unbind() {
    OlderPurchaseFragment target = this.target;
    // target is cleared by the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceDescribe = null;
    target.mIvBlurImage = null;

    backView.setOnClickListener(null);
    backView = null;
    getResultView.setOnClickListener(null);
    getResultView = null;
  }
}
