/*
 * Fills the date-time picker dialog's date picker, time picker and done/next text fields from
 * views found under the given root, and nulls them on unbind.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class DateTimePickerDialog_ViewBinding implements Unbinder {
  private DateTimePickerDialog target;

  public DateTimePickerDialog_ViewBinding(DateTimePickerDialog target, View view) {
    this.target = target;

    // Both pickers must exist under the root view, and a missing id or a view of another class
    // stops construction with an error naming the field.
    target.datePicker = Utils.findRequiredViewAsType(view, R.id.datePicker, "field 'datePicker'", DatePicker.class);
    target.timePicker = Utils.findRequiredViewAsType(view, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    target.doneNextText = Utils.findRequiredViewAsType(view, R.id.doneNextText, "field 'doneNextText'", TextView.class);
  }

  @Override
  public void unbind() {
    DateTimePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePicker = null;
    target.timePicker = null;
    target.doneNextText = null;
  }
}
