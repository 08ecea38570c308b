/*
 * Binds a LearningTaskInstanceFragment's content container, task list, empty-state text and
 * progress bar to views found by id under source, and nulls them on unbind. Missing ids or wrong
 * classes throw IllegalStateException, and a repeated unbind throws too.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LearningTaskInstanceFragment_ViewBinding implements Unbinder {
  private LearningTaskInstanceFragment target;

  public LearningTaskInstanceFragment_ViewBinding(LearningTaskInstanceFragment target,
      View source) {
    this.target = target;

    // relative_main_content, text_no_tasks and progress_tasks are reused by other binders. Because
    // each lookup searches only under source, every fragment still gets views from its own layout.
    target.mainContentLayout = Utils.findRequiredViewAsType(source, R.id.relative_main_content, "field 'mainContentLayout'", RelativeLayout.class);
    target.learningTaskList = Utils.findRequiredViewAsType(source, R.id.recycler_task_instance, "field 'learningTaskList'", RecyclerView.class);
    target.noTasks = Utils.findRequiredViewAsType(source, R.id.text_no_tasks, "field 'noTasks'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_tasks, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LearningTaskInstanceFragment target = this.target;
    // Guard against a second unbind on the same binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentLayout = null;
    target.learningTaskList = null;
    target.noTasks = null;
    target.progressBar = null;
  }
}
