/*
 * Binds DatePickerLayout's three wheel pickers by id in the constructor, with no click handling. A
 * missing id, or a view that is not a WheelPicker, stops binding with an error naming the field.
 */
package com.evvemex.secret.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;

import facesecret.scanner.camera.R;

public class DatePickerLayout_ViewBinding implements Unbinder {
  private DatePickerLayout target;

  public DatePickerLayout_ViewBinding(DatePickerLayout target, View source) {

    this.target = target;

    target.mYearPicker = Utils.findRequiredViewAsType(source, R.id.wheel_pick_year, "field 'mYearPicker'", WheelPicker.class);
    target.mMonthPicker = Utils.findRequiredViewAsType(source, R.id.wheel_pick_month, "field 'mMonthPicker'", WheelPicker.class);
    target.mDayPicker = Utils.findRequiredViewAsType(source, R.id.wheel_pick_day, "field 'mDayPicker'", WheelPicker.class);
  }

  public void unbind() {
  }
}
