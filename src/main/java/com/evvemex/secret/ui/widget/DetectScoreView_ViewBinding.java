/*
 * Binds DetectScoreView's score text, colour bar and property label by id in the constructor, with
 * no click handlers.
 */
package com.evvemex.secret.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class DetectScoreView_ViewBinding implements Unbinder {
  private DetectScoreView target;

  public DetectScoreView_ViewBinding(DetectScoreView target, View source) {

    this.target = target;

    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_result_score, "field 'mTvScore'", TextView.class);
    // The colour bar is stored as a plain View, so no type check is applied to it.
    target.mScoreColorView = Utils.findRequiredView(source, R.id.result_score_color_view, "field 'mScoreColorView'");
    target.mTvProperty = Utils.findRequiredViewAsType(source, R.id.tv_result_property, "field 'mTvProperty'", TextView.class);
  }

  public void unbind() {
  }
}
