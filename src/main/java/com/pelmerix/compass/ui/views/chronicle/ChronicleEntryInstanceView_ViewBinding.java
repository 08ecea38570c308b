/*
 * Finds the student image, name and form-group views of a ChronicleEntryInstanceView by id under a
 * source view and stores them in its fields. unbind clears them, and it may run only once.
 */
package com.pelmerix.compass.ui.views.chronicle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChronicleEntryInstanceView_ViewBinding implements Unbinder {
  private ChronicleEntryInstanceView target;

  public ChronicleEntryInstanceView_ViewBinding(ChronicleEntryInstanceView target, View source) {
    this.target = target;

    target.studentImage = Utils.findRequiredViewAsType(source, R.id.chronicle_session_student_image, "field 'studentImage'", CircleImageView.class);
    target.studentReportName = Utils.findRequiredViewAsType(source, R.id.student_report_name, "field 'studentReportName'", TextView.class);
    // As with the two lookups above, a missing id or a view of the wrong type throws here, naming
    // the field in the message.
    target.studentFormGroup = Utils.findRequiredViewAsType(source, R.id.student_assigned_sessions, "field 'studentFormGroup'", TextView.class);
  }

  @Override
  public void unbind() {
    ChronicleEntryInstanceView target = this.target;
    // this.target is nulled just after this check, so any repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studentImage = null;
    target.studentReportName = null;
    target.studentFormGroup = null;
  }
}
