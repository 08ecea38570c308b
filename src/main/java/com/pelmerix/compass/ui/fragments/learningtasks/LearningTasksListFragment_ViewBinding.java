/*
 * Binds a LearningTasksListFragment's empty-state text, pull-to-refresh wrapper, expandable task
 * list and progress bar to views found by id under source, and nulls them on unbind. Every id must
 * exist with the stated class, and a second unbind throws.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LearningTasksListFragment_ViewBinding implements Unbinder {
  private LearningTasksListFragment target;

  public LearningTasksListFragment_ViewBinding(LearningTasksListFragment target, View source) {
    this.target = target;

    target.noTasks = Utils.findRequiredViewAsType(source, R.id.text_no_tasks, "field 'noTasks'", TextView.class);
    // swipe_task_list_refresh must be a SwipeRefreshLayout, or a subclass of it, for this cast to
    // pass.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_task_list_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The list is an ExpandableListView rather than a RecyclerView, so adapters set on this field
    // must suit that widget.
    target.learningTaskListView = Utils.findRequiredViewAsType(source, R.id.fragment_tasks_list_view, "field 'learningTaskListView'", ExpandableListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_tasks, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LearningTasksListFragment target = this.target;
    // Guard against clearing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noTasks = null;
    target.swipeRefreshLayout = null;
    target.learningTaskListView = null;
    target.progressBar = null;
  }
}
