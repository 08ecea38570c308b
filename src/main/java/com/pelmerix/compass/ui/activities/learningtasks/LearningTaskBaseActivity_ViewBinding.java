/*
 * Adds the learning task tab strip and pager to the views bound by
 * MainNoSearchActivity_ViewBinding, keeping its own target reference for unbind.
 */
package com.pelmerix.compass.ui.activities.learningtasks;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity_ViewBinding;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;

public class LearningTaskBaseActivity_ViewBinding extends MainNoSearchActivity_ViewBinding {
  private LearningTaskBaseActivity target;

  public LearningTaskBaseActivity_ViewBinding(LearningTaskBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningTaskBaseActivity_ViewBinding(LearningTaskBaseActivity target, View source) {
    // The superclass binds its views from the same source first, so its lookups fail before these
    // if the layout lacks them.
    super(target, source);

    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_learning_task_detail, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.taskPager = Utils.findRequiredViewAsType(source, R.id.pager_learning_task_detail, "field 'taskPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LearningTaskBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.taskPager = null;

    // This class's own fields are cleared before the superclass unbind, reversing the order of
    // construction.
    super.unbind();
  }
}
