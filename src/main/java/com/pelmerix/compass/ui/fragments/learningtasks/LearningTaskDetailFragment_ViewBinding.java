/*
 * Attaches a LearningTaskDetailFragment's view fields to the views in its layout, and detaches
 * them again later. The constructor finds each view by resource id under source and writes it
 * directly into a fragment field. The fragment must therefore expose those fields, and the layout
 * must contain every id. unbind sets the same fields back to null and can succeed only once per
 * binding object.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LearningTaskDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set only from construction until unbind. Null afterwards means this binding has already been
   * used up.
   */
  private LearningTaskDetailFragment target;

  public LearningTaskDetailFragment_ViewBinding(LearningTaskDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing under source or the view fails
    // the cast to the given class. The quoted field text is used only in that error message.
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.text_task_title, "field 'taskTitle'", TextView.class);
    target.taskDueDate = Utils.findRequiredViewAsType(source, R.id.text_task_due_date, "field 'taskDueDate'", TextView.class);
    target.taskPrimaryGradeCard = Utils.findRequiredViewAsType(source, R.id.card_task_primary_grade, "field 'taskPrimaryGradeCard'", CardView.class);
    target.taskPrimaryGrade = Utils.findRequiredViewAsType(source, R.id.text_task_primary_grade, "field 'taskPrimaryGrade'", TextView.class);
    // The description is bound as a WebView, so the view at text_task_description must be a
    // WebView or a subclass of it.
    target.taskDescription = Utils.findRequiredViewAsType(source, R.id.text_task_description, "field 'taskDescription'", WebView.class);
    target.noTaskAttachments = Utils.findRequiredViewAsType(source, R.id.text_no_attachments, "field 'noTaskAttachments'", TextView.class);
    target.taskAttachments = Utils.findRequiredViewAsType(source, R.id.recycler_task_attachments, "field 'taskAttachments'", RecyclerView.class);
    target.taskSubmissionStatus = Utils.findRequiredViewAsType(source, R.id.text_task_submission_status, "field 'taskSubmissionStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningTaskDetailFragment target = this.target;
    // A second unbind call fails here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so this binding object cannot be used to clear the
    // fragment again.
    this.target = null;

    // Nulling these drops the fragment's references to the views, so the fragment object no longer
    // keeps the view tree reachable.
    target.taskTitle = null;
    target.taskDueDate = null;
    target.taskPrimaryGradeCard = null;
    target.taskPrimaryGrade = null;
    target.taskDescription = null;
    target.noTaskAttachments = null;
    target.taskAttachments = null;
    target.taskSubmissionStatus = null;
  }
}
