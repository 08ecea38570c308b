/*
 * Binds the approver dialog's user name label, two spinners, and its cancel and OK labels, then
 * clears them on unbind. Unbind works once and throws on any later call.
 */
package com.pelmerix.compass.ui.customDialogs.Chronicle;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class SetChronicleApprover_ViewBinding implements Unbinder {
  private SetChronicleApprover target;

  public SetChronicleApprover_ViewBinding(SetChronicleApprover target, View source) {
    this.target = target;

    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTextView'", TextView.class);
    // The field names differ from the layout ids: cancelButton reads cancel_action and okButton
    // reads ok_action. Renaming either id in the layout must be matched here.
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_action, "field 'cancelButton'", TextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_action, "field 'okButton'", TextView.class);
    target.groupSpinner = Utils.findRequiredViewAsType(source, R.id.group_spinner, "field 'groupSpinner'", Spinner.class);
    target.modeSpinner = Utils.findRequiredViewAsType(source, R.id.mode_spinner, "field 'modeSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    SetChronicleApprover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTextView = null;
    target.cancelButton = null;
    target.okButton = null;
    target.groupSpinner = null;
    target.modeSpinner = null;
  }
}
