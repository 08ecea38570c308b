/*
 * Binds DoorPagerFragment's tab strip and view pager from the given root view into two fields and
 * clears them on unbind; construction must come first, and unbind may run once.
 */
package com.pelmerix.compass.ui.fragments.door;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;

public class DoorPagerFragment_ViewBinding implements Unbinder {
  private DoorPagerFragment target;

  public DoorPagerFragment_ViewBinding(DoorPagerFragment target, View source) {
    this.target = target;

    // The tab strip is the app's own SlidingTabLayout, so the view under tab_sliding must be that
    // class or a subclass for the type check to pass.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_sliding, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_content, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DoorPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
