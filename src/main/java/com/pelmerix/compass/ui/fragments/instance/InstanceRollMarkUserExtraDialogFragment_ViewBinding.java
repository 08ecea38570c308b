/*
 * Connects the roll-marking dialog's many view fields to its layout and releases them later. The
 * constructor resolves each field by id with a required, typed lookup. That covers the student
 * photo and text, the flags row, the roll switch and note box, the medical and activity sections
 * with their item holders, the loading views and the action buttons. unbind nulls the same set of
 * fields, and it must be called no more than once per binding.
 */
package com.pelmerix.compass.ui.fragments.instance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InstanceRollMarkUserExtraDialogFragment_ViewBinding implements Unbinder {
  private InstanceRollMarkUserExtraDialogFragment target;

  /**
   * Every lookup is required, so the dialog's layout has to contain all of these ids. If any one
   * is absent, or is not an instance of the stated class, an IllegalStateException naming that
   * field is thrown and no binding object is returned.
   */
  public InstanceRollMarkUserExtraDialogFragment_ViewBinding(
      InstanceRollMarkUserExtraDialogFragment target, View source) {
    this.target = target;

    // The photo is looked up as a CircleImageView from the hdodenhof library, so a plain ImageView
    // under this id would fail the type check.
    target.studentImageView = Utils.findRequiredViewAsType(source, R.id.image_student_photo, "field 'studentImageView'", CircleImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.text_student_name, "field 'studentName'", TextView.class);
    target.studentInfo = Utils.findRequiredViewAsType(source, R.id.text_student_info, "field 'studentInfo'", TextView.class);
    target.rollFlags = Utils.findRequiredViewAsType(source, R.id.linear_flags, "field 'rollFlags'", LinearLayout.class);
    // Although the field is named checkBox and the id is checkbox_roll, the view must be a Switch
    // for the typed lookup to succeed.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_roll, "field 'checkBox'", Switch.class);
    target.commentBox = Utils.findRequiredViewAsType(source, R.id.edit_roll_note, "field 'commentBox'", EditText.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.text_loading, "field 'loadingText'", TextView.class);
    target.medicalLayout = Utils.findRequiredViewAsType(source, R.id.linear_medical, "field 'medicalLayout'", LinearLayout.class);
    target.attendanceLayout = Utils.findRequiredViewAsType(source, R.id.linear_activities_and_attendance, "field 'attendanceLayout'", LinearLayout.class);
    // The medical and attendance sections each bind both an outer layout and an inner item holder
    // under separate ids.
    target.medicalItemHolder = Utils.findRequiredViewAsType(source, R.id.linear_medical_item_holder, "field 'medicalItemHolder'", LinearLayout.class);
    target.attendanceItemHolder = Utils.findRequiredViewAsType(source, R.id.linear_schedule_item_holder, "field 'attendanceItemHolder'", LinearLayout.class);
    target.detailsLayout = Utils.findRequiredViewAsType(source, R.id.linear_details_container, "field 'detailsLayout'", LinearLayout.class);
    target.detectedInformation = Utils.findRequiredViewAsType(source, R.id.text_detected_information, "field 'detectedInformation'", TextView.class);
    target.imageSeriousCondition = Utils.findRequiredViewAsType(source, R.id.image_serious_condition, "field 'imageSeriousCondition'", ImageView.class);
    // These four Button fields come from distinct ids: close_button, save_approval, add_approval
    // and add_chronicle_entry_button. Note that saveButton is bound from save_approval.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", Button.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_approval, "field 'saveButton'", Button.class);
    target.addApproval = Utils.findRequiredViewAsType(source, R.id.add_approval, "field 'addApproval'", Button.class);
    target.addChronicleEntryButton = Utils.findRequiredViewAsType(source, R.id.add_chronicle_entry_button, "field 'addChronicleEntryButton'", Button.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loadingContainer, "field 'loadingContainer'", LinearLayout.class);
    target.linearButtonContainer = Utils.findRequiredViewAsType(source, R.id.linear_button_container, "field 'linearButtonContainer'", LinearLayout.class);
    target.linearChronicleButtonContainer = Utils.findRequiredViewAsType(source, R.id.linear_chronicle_button_container, "field 'linearChronicleButtonContainer'", LinearLayout.class);
    // The field and id names are kept exactly as they appear here. The view is typed as TextView,
    // not Button, so any TextView subclass in the layout satisfies the lookup.
    target.attandenceStatusButton = Utils.findRequiredViewAsType(source, R.id.attandence_status_button, "field 'attandenceStatusButton'", TextView.class);
  }

  @Override
  public void unbind() {
    InstanceRollMarkUserExtraDialogFragment target = this.target;
    // A null target means the fields were already released, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the dialog's views. Each of the
    // fields assigned in the constructor is cleared here.
    target.studentImageView = null;
    target.studentName = null;
    target.studentInfo = null;
    target.rollFlags = null;
    target.checkBox = null;
    target.commentBox = null;
    target.loadingText = null;
    target.medicalLayout = null;
    target.attendanceLayout = null;
    target.medicalItemHolder = null;
    target.attendanceItemHolder = null;
    target.detailsLayout = null;
    target.detectedInformation = null;
    target.imageSeriousCondition = null;
    target.closeButton = null;
    target.saveButton = null;
    target.addApproval = null;
    target.addChronicleEntryButton = null;
    target.loadingContainer = null;
    target.linearButtonContainer = null;
    target.linearChronicleButtonContainer = null;
    target.attandenceStatusButton = null;
  }
}
