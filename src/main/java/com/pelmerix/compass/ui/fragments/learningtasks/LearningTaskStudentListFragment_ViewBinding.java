/*
 * Binds a LearningTaskStudentListFragment's content container, student list, empty-state text and
 * title to views found by id under source, and nulls them on unbind. Each lookup throws if its id
 * is missing or the view fails the cast, and unbind works once.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LearningTaskStudentListFragment_ViewBinding implements Unbinder {
  private LearningTaskStudentListFragment target;

  public LearningTaskStudentListFragment_ViewBinding(LearningTaskStudentListFragment target,
      View source) {
    this.target = target;

    target.mainContentLayout = Utils.findRequiredViewAsType(source, R.id.relative_main_content, "field 'mainContentLayout'", RelativeLayout.class);
    target.studentListRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_task_students, "field 'studentListRecycler'", RecyclerView.class);
    target.noStudents = Utils.findRequiredViewAsType(source, R.id.text_no_students, "field 'noStudents'", TextView.class);
    // The title here comes from text_lt_title, not text_task_title. A layout shared with the
    // detail screen would need both ids for both binders to succeed.
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.text_lt_title, "field 'taskTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningTaskStudentListFragment target = this.target;
    // Fails on a second unbind, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentLayout = null;
    target.studentListRecycler = null;
    target.noStudents = null;
    target.taskTitle = null;
  }
}
