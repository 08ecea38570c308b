/*
 * Attaches a ViewPager and its SlidingTabLayout from the given layout to a
 * ParentViewChildFragment, and detaches both on a single unbind call.
 */
package com.pelmerix.compass.ui.fragments.parent;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;

public class ParentViewChildFragment_ViewBinding implements Unbinder {
  private ParentViewChildFragment target;

  public ParentViewChildFragment_ViewBinding(ParentViewChildFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_view_child, "field 'viewPager'", ViewPager.class);
    // The type check is against the app's own SlidingTabLayout class, so a layout that puts
    // another view type at this id fails here.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_view_child, "field 'slidingTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    ParentViewChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.slidingTabLayout = null;
  }
}
