/*
 * Binds the comment dialog's text box, its post-to-all check box, and its cancel and submit labels
 * into the target fragment, then nulls those four fields on unbind. Unbind throws if the target
 * has already been cleared.
 */
package com.pelmerix.compass.ui.customDialogs.Chronicle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;

public class ChronicleCommentDialogFragment_ViewBinding implements Unbinder {
  private ChronicleCommentDialogFragment target;

  public ChronicleCommentDialogFragment_ViewBinding(ChronicleCommentDialogFragment target,
      View source) {
    this.target = target;

    // The text field is looked up as the app's own ChronicleEditText, so the view at comment_text
    // must be that type or binding throws.
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", ChronicleEditText.class);
    target.postToallCheckbox = Utils.findRequiredViewAsType(source, R.id.post_all_students_checkbox, "field 'postToallCheckbox'", CheckBox.class);
    target.cancelAction = Utils.findRequiredViewAsType(source, R.id.cancel_action, "field 'cancelAction'", TextView.class);
    target.submitAction = Utils.findRequiredViewAsType(source, R.id.submit_action, "field 'submitAction'", TextView.class);
  }

  @Override
  public void unbind() {
    ChronicleCommentDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point all four view fields are null, so the fragment must not use them once
    // unbound.
    target.commentText = null;
    target.postToallCheckbox = null;
    target.cancelAction = null;
    target.submitAction = null;
  }
}
