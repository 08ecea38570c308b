/*
 * Binds eight views of the PST booking dialog: a container for the booking items, language and
 * staff member spinners, save/update and remove buttons, a warning text, and two layouts named
 * interpreterField and staffMemberField. The dialog can be bound from its own window's decor view
 * or from a supplied root view. Unbind nulls all eight fields once and throws if repeated.
 */
package com.pelmerix.compass.ui.customDialogs.pst;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstBookingDialog_ViewBinding implements Unbinder {
  private PstBookingDialog target;

  public PstBookingDialog_ViewBinding(PstBookingDialog target) {
    // The decor view spans the whole dialog window, so this works only after the dialog's content
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public PstBookingDialog_ViewBinding(PstBookingDialog target, View source) {
    this.target = target;

    target.bookingDialogItems = Utils.findRequiredViewAsType(source, R.id.bookingDialogItems, "field 'bookingDialogItems'", LinearLayout.class);
    target.languages = Utils.findRequiredViewAsType(source, R.id.languages, "field 'languages'", Spinner.class);
    target.staffMemberSpinner = Utils.findRequiredViewAsType(source, R.id.staffMemberSpinner, "field 'staffMemberSpinner'", Spinner.class);
    target.saveUpdateButton = Utils.findRequiredViewAsType(source, R.id.saveUpdateButton, "field 'saveUpdateButton'", Button.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.removeButton, "field 'removeButton'", Button.class);
    target.warningMessage = Utils.findRequiredViewAsType(source, R.id.warningMessage, "field 'warningMessage'", TextView.class);
    // These two layouts are bound as separate fields from the spinners at languages and
    // staffMemberSpinner, so each must exist in the layout under its own id.
    target.interpreterField = Utils.findRequiredViewAsType(source, R.id.interpreterField, "field 'interpreterField'", LinearLayout.class);
    target.staffMemberField = Utils.findRequiredViewAsType(source, R.id.staffMemberField, "field 'staffMemberField'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PstBookingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookingDialogItems = null;
    target.languages = null;
    target.staffMemberSpinner = null;
    target.saveUpdateButton = null;
    target.removeButton = null;
    target.warningMessage = null;
    target.interpreterField = null;
    target.staffMemberField = null;
  }
}
