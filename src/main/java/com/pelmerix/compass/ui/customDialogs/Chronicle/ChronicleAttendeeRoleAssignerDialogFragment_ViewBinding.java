/*
 * Looks up ten views in the role-assigner dialog's inflated layout, stores each in the matching
 * field of the target fragment, and clears them all again on unbind. The constructor must run
 * after a layout holding every listed id has been inflated into source. Unbind works only once per
 * binding, because a second call finds target already null and throws.
 */
package com.pelmerix.compass.ui.customDialogs.Chronicle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ChronicleAttendeeRoleAssignerDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind and null afterwards; a null here is how a
   * repeated unbind is detected.
   */
  private ChronicleAttendeeRoleAssignerDialogFragment target;

  public ChronicleAttendeeRoleAssignerDialogFragment_ViewBinding(
      ChronicleAttendeeRoleAssignerDialogFragment target, View source) {
    this.target = target;

    // Each lookup searches source's view hierarchy for the id and casts the result to the given
    // class. A missing or differently typed view throws, and the quoted text names the field in
    // that error.
    target.attendeeReportName = Utils.findRequiredViewAsType(source, R.id.attendee_report_name, "field 'attendeeReportName'", TextView.class);
    target.attendeeInvolvementSpinner = Utils.findRequiredViewAsType(source, R.id.attendee_role_spinner, "field 'attendeeInvolvementSpinner'", Spinner.class);
    target.attendeeRollLayout = Utils.findRequiredViewAsType(source, R.id.attendeeRollLayout, "field 'attendeeRollLayout'", LinearLayout.class);
    target.sessionExplanation = Utils.findRequiredViewAsType(source, R.id.session_explanation, "field 'sessionExplanation'", TextView.class);
    target.cancelAction = Utils.findRequiredViewAsType(source, R.id.cancel_action, "field 'cancelAction'", TextView.class);
    target.doneAction = Utils.findRequiredViewAsType(source, R.id.done_action, "field 'doneAction'", TextView.class);
    target.sessionList = Utils.findRequiredViewAsType(source, R.id.session_list, "field 'sessionList'", ListView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    target.sessionInformationSection = Utils.findRequiredViewAsType(source, R.id.session_information_section, "field 'sessionInformationSection'", LinearLayout.class);
    target.separator = Utils.findRequiredViewAsType(source, R.id.separator, "field 'separator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChronicleAttendeeRoleAssignerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the check above instead of touching a
    // fragment whose views are gone.
    this.target = null;

    // Dropping these references means the fragment no longer keeps its destroyed views reachable;
    // any code running after unbind must not read these fields.
    target.attendeeReportName = null;
    target.attendeeInvolvementSpinner = null;
    target.attendeeRollLayout = null;
    target.sessionExplanation = null;
    target.cancelAction = null;
    target.doneAction = null;
    target.sessionList = null;
    target.emptyText = null;
    target.sessionInformationSection = null;
    target.separator = null;
  }
}
