/*
 * Assigns the contact information dialog fragment's title text and cancel text fields from views
 * found under the given root, and resets both to null on unbind.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class UserContactInformationDialogFragment_ViewBinding implements Unbinder {
  private UserContactInformationDialogFragment target;

  public UserContactInformationDialogFragment_ViewBinding(UserContactInformationDialogFragment target, View view) {
    this.target = target;

    target.dialogTitleText = Utils.findRequiredViewAsType(view, R.id.contact_information_dialog_fragment_title, "field 'dialogTitleText'", TextView.class);
    // The cancel field is looked up by R.id.text_cancel, and the quoted field name only appears in
    // the error raised when that id is missing.
    target.textCancel = Utils.findRequiredViewAsType(view, R.id.text_cancel, "field 'textCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    UserContactInformationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitleText = null;
    target.textCancel = null;
  }
}
