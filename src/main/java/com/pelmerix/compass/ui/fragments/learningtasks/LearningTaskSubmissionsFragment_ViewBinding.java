package com.pelmerix.compass.ui.fragments.learningtasks;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.R;

/**
 * Binds a LearningTaskSubmissionsFragment's content container, empty-state text, submission list
 * and two floating action buttons to views found by id under source, and releases them on unbind.
 * All five ids must be present with matching classes, or construction stops with
 * IllegalStateException. unbind may be called only once.
 */
public class LearningTaskSubmissionsFragment_ViewBinding implements Unbinder {
  private LearningTaskSubmissionsFragment target;

  public LearningTaskSubmissionsFragment_ViewBinding(
      LearningTaskSubmissionsFragment target, View source) {
    this.target = target;

    target.mainContentLayout = Utils.findRequiredViewAsType(source, R.id.relative_main_content, "field 'mainContentLayout'", RelativeLayout.class);
    target.noSubmissions = Utils.findRequiredViewAsType(source, R.id.text_no_submissions, "field 'noSubmissions'", TextView.class);
    target.submissions = Utils.findRequiredViewAsType(source, R.id.recycler_submission_items, "field 'submissions'", RecyclerView.class);
    // Two separate floating action buttons are bound, one at fab_add_submission and one at
    // fab_add_file_submission. Each must be a FloatingActionButton or a subclass.
    target.addSubmission = Utils.findRequiredViewAsType(source, R.id.fab_add_submission, "field 'addSubmission'", FloatingActionButton.class);
    target.addFileSubmissionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_file_submission, "field 'addFileSubmissionButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    LearningTaskSubmissionsFragment target = this.target;
    // Throws if this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentLayout = null;
    target.noSubmissions = null;
    target.submissions = null;
    target.addSubmission = null;
    target.addFileSubmissionButton = null;
  }
}
