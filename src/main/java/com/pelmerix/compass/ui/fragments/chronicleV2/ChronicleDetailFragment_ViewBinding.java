/*
 * Looks up each widget of a chronicle detail screen inside a given root view and stores it into a
 * field of ChronicleDetailFragment, and later sets all those fields back to null. The constructor
 * does every lookup at once, in a fixed order, so the view it gets must hold every listed id.
 * unbind runs after the constructor, once, when the views are no longer to be used. Between the
 * two calls the fragment reads its widgets straight from its own fields, while this object keeps
 * only a reference to the fragment.
 */
package com.pelmerix.compass.ui.fragments.chronicleV2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.travijuu.numberpicker.library.NumberPicker;

/**
 * Implements the library's Unbinder contract, so the caller can hold this object as an Unbinder
 * and call unbind without knowing which fragment it serves.
 */
public class ChronicleDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats a null value here as a sign
   * that it has already run.
   */
  private ChronicleDetailFragment target;

  /**
   * Each lookup searches source's hierarchy for the id and casts the result to the given class.
   * The quoted text names the field in the error the library throws when the id is absent or the
   * view has another type. Lookups run top to bottom, so if pointPicker were missing, the fields
   * assigned before it would stay set and the fields after it would keep their old values.
   */
  public ChronicleDetailFragment_ViewBinding(ChronicleDetailFragment target, View source) {
    this.target = target;

    // Layout ids do not always match field names: container_view feeds containerView and
    // attachment_section feeds attachmentSection, so the id string here must match the layout
    // exactly, not the field name.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container_view, "field 'containerView'", LinearLayout.class);
    target.chronicleCardView = Utils.findRequiredViewAsType(source, R.id.chronicleCardView, "field 'chronicleCardView'", CardView.class);
    target.templateName = Utils.findRequiredViewAsType(source, R.id.templateName, "field 'templateName'", EditText.class);
    target.ratingSpinner = Utils.findRequiredViewAsType(source, R.id.ratingSpinner, "field 'ratingSpinner'", Spinner.class);
    target.visibilitySpinner = Utils.findRequiredViewAsType(source, R.id.visibilitySpinner, "field 'visibilitySpinner'", Spinner.class);
    target.parentStudentVisibilitySpinner = Utils.findRequiredViewAsType(source, R.id.parentStudentVisibilitySpinner, "field 'parentStudentVisibilitySpinner'", Spinner.class);
    target.recordedBy = Utils.findRequiredViewAsType(source, R.id.recordedBy, "field 'recordedBy'", EditText.class);
    target.recordedDate = Utils.findRequiredViewAsType(source, R.id.recordedDate, "field 'recordedDate'", EditText.class);
    target.occurredDate = Utils.findRequiredViewAsType(source, R.id.occurredDate, "field 'occurredDate'", EditText.class);
    target.fieldsLayout = Utils.findRequiredViewAsType(source, R.id.fieldsLayout, "field 'fieldsLayout'", LinearLayout.class);
    // The class passed decides the cast; pointPicker comes from the numberpicker library, not the
    // platform, so the widget under this id must be that class or a subclass.
    target.pointPicker = Utils.findRequiredViewAsType(source, R.id.pointPicker, "field 'pointPicker'", NumberPicker.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.attachmentText = Utils.findRequiredViewAsType(source, R.id.attachmentText, "field 'attachmentText'", TextView.class);
    target.notificationChainText = Utils.findRequiredViewAsType(source, R.id.notificationChainText, "field 'notificationChainText'", TextView.class);
    target.attachmentSection = Utils.findRequiredViewAsType(source, R.id.attachment_section, "field 'attachmentSection'", LinearLayout.class);
    target.notificationChainLayout = Utils.findRequiredViewAsType(source, R.id.notificationChainLayout, "field 'notificationChainLayout'", LinearLayout.class);
    target.pointsLayout = Utils.findRequiredViewAsType(source, R.id.pointsLayout, "field 'pointsLayout'", LinearLayout.class);
    // Separators and section wrappers are all bound as LinearLayout, so each of these ids must be
    // a LinearLayout or a subclass, or the type check fails while binding.
    target.pointsSeparator = Utils.findRequiredViewAsType(source, R.id.pointsSeparator, "field 'pointsSeparator'", LinearLayout.class);
    target.ratingLayout = Utils.findRequiredViewAsType(source, R.id.ratingLayout, "field 'ratingLayout'", LinearLayout.class);
    target.ratingSeparator = Utils.findRequiredViewAsType(source, R.id.ratingSeparator, "field 'ratingSeparator'", LinearLayout.class);
    target.visibleParentStudentSeparator = Utils.findRequiredViewAsType(source, R.id.visibleParentStudentSeparator, "field 'visibleParentStudentSeparator'", LinearLayout.class);
    target.visibilityLevelLineBreak = Utils.findRequiredViewAsType(source, R.id.visibilityLevelLineBreak, "field 'visibilityLevelLineBreak'", LinearLayout.class);
    target.visibilityLevelSection = Utils.findRequiredViewAsType(source, R.id.visibilityLevelSection, "field 'visibilityLevelSection'", LinearLayout.class);
    target.parentStudentVisibilityLayout = Utils.findRequiredViewAsType(source, R.id.parentStudentVisibilityLayout, "field 'parentStudentVisibilityLayout'", LinearLayout.class);
    target.visibilityTemplateName = Utils.findRequiredViewAsType(source, R.id.visibilityTemplateName, "field 'visibilityTemplateName'", LinearLayout.class);
    target.visibilityTemplateNameSeparator = Utils.findRequiredViewAsType(source, R.id.visibilityTemplateNameSeparator, "field 'visibilityTemplateNameSeparator'", LinearLayout.class);
    target.visibilityRecordedBy = Utils.findRequiredViewAsType(source, R.id.visibilityRecordedBy, "field 'visibilityRecordedBy'", LinearLayout.class);
    target.recordedBySeparator = Utils.findRequiredViewAsType(source, R.id.recordedBySeparator, "field 'recordedBySeparator'", LinearLayout.class);
    target.visibilityRecordedDate = Utils.findRequiredViewAsType(source, R.id.visibilityRecordedDate, "field 'visibilityRecordedDate'", LinearLayout.class);
    target.recordedDateSeparator = Utils.findRequiredViewAsType(source, R.id.recordedDateSeparator, "field 'recordedDateSeparator'", LinearLayout.class);
    target.attachmentSeparator = Utils.findRequiredViewAsType(source, R.id.attachmentSeparator, "field 'attachmentSeparator'", LinearLayout.class);
    target.notificationChangeSeparator = Utils.findRequiredViewAsType(source, R.id.notificationChangeSeparator, "field 'notificationChangeSeparator'", LinearLayout.class);
  }

  /**
   * Drops each view reference held by the fragment, so a fragment that outlives its view no longer
   * keeps those widgets alive.
   */
  @Override
  public void unbind() {
    ChronicleDetailFragment target = this.target;
    // A second call finds target already null and fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields below be cleared after this object has let go of the
    // fragment.
    this.target = null;

    // From here on any fragment code that reads these fields gets null, so it must not use them
    // until a new binding fills them again.
    target.containerView = null;
    target.chronicleCardView = null;
    target.templateName = null;
    target.ratingSpinner = null;
    target.visibilitySpinner = null;
    target.parentStudentVisibilitySpinner = null;
    target.recordedBy = null;
    target.recordedDate = null;
    target.occurredDate = null;
    target.fieldsLayout = null;
    target.pointPicker = null;
    target.scrollView = null;
    target.attachmentText = null;
    target.notificationChainText = null;
    target.attachmentSection = null;
    target.notificationChainLayout = null;
    target.pointsLayout = null;
    target.pointsSeparator = null;
    target.ratingLayout = null;
    target.ratingSeparator = null;
    target.visibleParentStudentSeparator = null;
    target.visibilityLevelLineBreak = null;
    target.visibilityLevelSection = null;
    target.parentStudentVisibilityLayout = null;
    target.visibilityTemplateName = null;
    target.visibilityTemplateNameSeparator = null;
    target.visibilityRecordedBy = null;
    target.recordedBySeparator = null;
    target.visibilityRecordedDate = null;
    target.recordedDateSeparator = null;
    target.attachmentSeparator = null;
    target.notificationChangeSeparator = null;
  }
}
