/*
 * Finds a LearningTaskFeedbackCommentDialog's views by id in its layout, stores them in the
 * dialog's fields, and clears them on unbind. Every id must exist under source with a matching
 * class, and unbind succeeds only once.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LearningTaskFeedbackCommentDialog_ViewBinding implements Unbinder {
  private LearningTaskFeedbackCommentDialog target;

  public LearningTaskFeedbackCommentDialog_ViewBinding(LearningTaskFeedbackCommentDialog target,
      View source) {
    this.target = target;

    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.linear_comment, "field 'commentLayout'", LinearLayout.class);
    target.commentBox = Utils.findRequiredViewAsType(source, R.id.edit_comment_box, "field 'commentBox'", EditText.class);
    // savingProgress is a RelativeLayout container rather than a progress widget, so the cast
    // accepts only a RelativeLayout or a subclass at relative_saving.
    target.savingProgress = Utils.findRequiredViewAsType(source, R.id.relative_saving, "field 'savingProgress'", RelativeLayout.class);
    // Both buttons are bound as TextView, so any TextView subclass at these ids passes the cast. A
    // view of another class throws IllegalStateException.
    target.addButton = Utils.findRequiredViewAsType(source, R.id.text_add_comment, "field 'addButton'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.text_cancel, "field 'cancelButton'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningTaskFeedbackCommentDialog target = this.target;
    // This guard makes a repeated unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentLayout = null;
    target.commentBox = null;
    target.savingProgress = null;
    target.addButton = null;
    target.cancelButton = null;
  }
}
