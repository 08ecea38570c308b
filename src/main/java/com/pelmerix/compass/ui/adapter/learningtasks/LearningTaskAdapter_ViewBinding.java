/*
 * Looks up the adapter's class code and subject long name text views inside a given view and
 * stores them in the adapter's fields, then clears those fields when unbind is called.
 */
package com.pelmerix.compass.ui.adapter.learningtasks;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LearningTaskAdapter_ViewBinding implements Unbinder {
  private LearningTaskAdapter target;

  public LearningTaskAdapter_ViewBinding(LearningTaskAdapter target, View view) {
    this.target = target;

    target.classCode = Utils.findRequiredViewAsType(view, R.id.fragment_tasks_group_class_code_textview, "field 'classCode'", TextView.class);
    target.longName = Utils.findRequiredViewAsType(view, R.id.fragment_tasks_group_subject_long_name_textview, "field 'longName'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningTaskAdapter target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classCode = null;
    target.longName = null;
  }
}
