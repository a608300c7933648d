/*
 * Binds DuelScanFragment's seven views by id into its fields, and clears them all in unbind. The
 * layout must already be inflated, because each lookup is required and fails when the id is
 * missing. unbind runs once and throws on a second call.
 */
package com.evvemex.secret.ui.activity.scan.duel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.ImageAnalyzeRoundView;

import facesecret.scanner.camera.R;

public class DuelScanFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DuelScanFragment target;

  public DuelScanFragment_ViewBinding(DuelScanFragment target, View source) {
    this.target = target;

    // The string names the field, so a missing view in the layout produces an error that points to
    // it.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_duel_title, "field 'mTvTitle'", TextView.class);
    target.mVsImage = Utils.findRequiredViewAsType(source, R.id.iv_vs, "field 'mVsImage'", ImageView.class);
    target.mIvYou = Utils.findRequiredViewAsType(source, R.id.iv_you, "field 'mIvYou'", ImageView.class);
    target.mIvPartner = Utils.findRequiredViewAsType(source, R.id.iv_partner, "field 'mIvPartner'", ImageView.class);
    target.mYouAnalyze = Utils.findRequiredViewAsType(source, R.id.vs_you_analyze_view, "field 'mYouAnalyze'", ImageAnalyzeRoundView.class);
    target.mPartnerAnalyze = Utils.findRequiredViewAsType(source, R.id.vs_your_partner_analyze_view, "field 'mPartnerAnalyze'", ImageAnalyzeRoundView.class);
    target.mTvScanDescribe = Utils.findRequiredViewAsType(source, R.id.tv_scan_describe, "field 'mTvScanDescribe'", TextView.class);
  }

  @Override
  public void unbind() {
    DuelScanFragment target = this.target;
    // A second unbind throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mVsImage = null;
    target.mIvYou = null;
    target.mIvPartner = null;
    target.mYouAnalyze = null;
    target.mPartnerAnalyze = null;
    target.mTvScanDescribe = null;
  }
}
