/*
 * Attaches the long-running file request dialog's progress container, its title and message text
 * views and its cancel button to the dialog, and clears them on unbind. A dialog can be bound from
 * its own window through the one-argument constructor, or from any root view passed in.
 */
package com.pelmerix.compass.ui.customDialogs.LongRunningFileRequest;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LongRunningFileRequestDialog_ViewBinding implements Unbinder {
  private LongRunningFileRequestDialog target;

  public LongRunningFileRequestDialog_ViewBinding(LongRunningFileRequestDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content must already
    // be set; otherwise the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public LongRunningFileRequestDialog_ViewBinding(LongRunningFileRequestDialog target,
      View source) {
    this.target = target;

    target.processingLrfrTaskDialog = Utils.findRequiredViewAsType(source, R.id.processingLrfrTask, "field 'processingLrfrTaskDialog'", LinearLayout.class);
    target.lrfrDialogTitleSection = Utils.findRequiredViewAsType(source, R.id.lrfrDialogTitleSection, "field 'lrfrDialogTitleSection'", TextView.class);
    target.lrfrDialogMessageSection = Utils.findRequiredViewAsType(source, R.id.lrfrDialogMessageSection, "field 'lrfrDialogMessageSection'", TextView.class);
    // Unlike the labels in the Chronicle dialogs, cancel here must be a real Button, found at
    // cancel_lrfr_button.
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_lrfr_button, "field 'cancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    LongRunningFileRequestDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.processingLrfrTaskDialog = null;
    target.lrfrDialogTitleSection = null;
    target.lrfrDialogMessageSection = null;
    target.cancelButton = null;
  }
}
