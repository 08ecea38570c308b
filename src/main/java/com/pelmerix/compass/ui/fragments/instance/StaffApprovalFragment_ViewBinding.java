/*
 * Connects the staff approval form's view fields to its layout and releases them later. The
 * constructor resolves the reason spinner, the start and finish date and time fields with their
 * matching error labels, a progress card, the missed-activities list with its empty-state text,
 * the loading row, the comment box, the add button and the principal-approval checkbox. unbind
 * nulls each of these fields and can run only once.
 */
package com.pelmerix.compass.ui.fragments.instance;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class StaffApprovalFragment_ViewBinding implements Unbinder {
  private StaffApprovalFragment target;

  /**
   * Each lookup is required and typed. A missing id, or a view of another class, throws an
   * IllegalStateException naming the field, so the layout must supply all seventeen views.
   */
  public StaffApprovalFragment_ViewBinding(StaffApprovalFragment target, View source) {
    this.target = target;

    // The root container is bound as a RelativeLayout, unlike the LinearLayout content frames used
    // by the home fragments.
    target.staffPageMainContentFrame = Utils.findRequiredViewAsType(source, R.id.staffPageMainContentFrame, "field 'staffPageMainContentFrame'", RelativeLayout.class);
    target.staffPageReason = Utils.findRequiredViewAsType(source, R.id.spinner_approval_reason, "field 'staffPageReason'", Spinner.class);
    // These four ids carry a spinner prefix but are bound as TextView, so the layout views need
    // only be TextViews or subclasses of TextView.
    target.staffPageStartDate = Utils.findRequiredViewAsType(source, R.id.spinner_approval_start_date, "field 'staffPageStartDate'", TextView.class);
    target.staffPageStartTime = Utils.findRequiredViewAsType(source, R.id.spinner_approval_start_time, "field 'staffPageStartTime'", TextView.class);
    target.staffPageFinishDate = Utils.findRequiredViewAsType(source, R.id.spinner_approval_finish_date, "field 'staffPageFinishDate'", TextView.class);
    target.staffPageFinishTime = Utils.findRequiredViewAsType(source, R.id.spinner_approval_finish_time, "field 'staffPageFinishTime'", TextView.class);
    // Each date and time field has its own error TextView, bound in the same start-date,
    // start-time, finish-date, finish-time order.
    target.staffPageStartDateError = Utils.findRequiredViewAsType(source, R.id.text_start_date_error, "field 'staffPageStartDateError'", TextView.class);
    target.staffPageStartTimeError = Utils.findRequiredViewAsType(source, R.id.text_start_time_error, "field 'staffPageStartTimeError'", TextView.class);
    target.staffPageFinishDateError = Utils.findRequiredViewAsType(source, R.id.text_finish_date_error, "field 'staffPageFinishDateError'", TextView.class);
    target.staffPageFinishTimeError = Utils.findRequiredViewAsType(source, R.id.text_finish_time_error, "field 'staffPageFinishTimeError'", TextView.class);
    // The progress indicator is a CardView whose id is card_parent_approval_progress.
    target.staffPageSaveProgressDialog = Utils.findRequiredViewAsType(source, R.id.card_parent_approval_progress, "field 'staffPageSaveProgressDialog'", CardView.class);
    target.staffPageNoActivitiesMissed = Utils.findRequiredViewAsType(source, R.id.text_no_activities_missed, "field 'staffPageNoActivitiesMissed'", TextView.class);
    target.staffPageActivitiesMissedRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_missed_activities, "field 'staffPageActivitiesMissedRecycler'", RecyclerView.class);
    target.staffPageLoading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'staffPageLoading'", LinearLayout.class);
    target.staffPageComment = Utils.findRequiredViewAsType(source, R.id.edit_approval_comment, "field 'staffPageComment'", EditText.class);
    // add_approval is also bound by the roll-mark dialog binding. Each binding resolves the id
    // only within its own source view.
    target.addApproval = Utils.findRequiredViewAsType(source, R.id.add_approval, "field 'addApproval'", Button.class);
    target.checkBoxPrincipalApproval = Utils.findRequiredViewAsType(source, R.id.checkbox_principal_approval, "field 'checkBoxPrincipalApproval'", CheckBox.class);
  }

  @Override
  public void unbind() {
    StaffApprovalFragment target = this.target;
    // Throws on a repeated call, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.staffPageMainContentFrame = null;
    target.staffPageReason = null;
    target.staffPageStartDate = null;
    target.staffPageStartTime = null;
    target.staffPageFinishDate = null;
    target.staffPageFinishTime = null;
    target.staffPageStartDateError = null;
    target.staffPageStartTimeError = null;
    target.staffPageFinishDateError = null;
    target.staffPageFinishTimeError = null;
    target.staffPageSaveProgressDialog = null;
    target.staffPageNoActivitiesMissed = null;
    target.staffPageActivitiesMissedRecycler = null;
    target.staffPageLoading = null;
    target.staffPageComment = null;
    target.addApproval = null;
    target.checkBoxPrincipalApproval = null;
  }
}
