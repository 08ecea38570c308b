/*
 * Binds the learning task student list screen: its container, student recycler, empty-state text
 * and task title are assigned to LearningTaskStudentListActivity's fields and nulled again by
 * unbind. The binding attaches no listeners, so unbind only has to clear the fields and its own
 * target.
 */
package com.pelmerix.compass.ui.activities.learningtasks;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class LearningTaskStudentListActivity_ViewBinding implements Unbinder {
  private LearningTaskStudentListActivity target;

  public LearningTaskStudentListActivity_ViewBinding(LearningTaskStudentListActivity target) {
    // The root is the decor view, so this form needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public LearningTaskStudentListActivity_ViewBinding(LearningTaskStudentListActivity target,
      View source) {
    // target is stored before any lookup, but if a lookup throws the constructor never returns, so
    // no half-built binding can be unbound.
    this.target = target;

    target.mainContentLayout = Utils.findRequiredViewAsType(source, R.id.relative_main_content, "field 'mainContentLayout'", RelativeLayout.class);
    target.studentListRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_task_students, "field 'studentListRecycler'", RecyclerView.class);
    target.noStudents = Utils.findRequiredViewAsType(source, R.id.text_no_students, "field 'noStudents'", TextView.class);
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.text_lt_title, "field 'taskTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningTaskStudentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentLayout = null;
    target.studentListRecycler = null;
    target.noStudents = null;
    target.taskTitle = null;
  }
}
