/*
 * Fills InstanceContainerActivity's toolbar, tab strip, pager and content frame fields from the
 * window's views and clears them on unbind. Unlike the classes built on
 * MainNoSearchActivity_ViewBinding, it implements Unbinder directly, so it binds the toolbar views
 * itself and has no superclass unbind to call.
 */
package com.pelmerix.compass.ui.activities.instance;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;

public class InstanceContainerActivity_ViewBinding implements Unbinder {
  private InstanceContainerActivity target;

  public InstanceContainerActivity_ViewBinding(InstanceContainerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstanceContainerActivity_ViewBinding(InstanceContainerActivity target, View source) {
    this.target = target;

    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mainContentFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_search_icon, "field 'searchIcon'", ImageView.class);
    // SlidingTabLayout is a project view, so the layout must inflate that class at tab_sliding or
    // the type check fails at bind time.
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_sliding, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_content, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InstanceContainerActivity target = this.target;
    // A null target means unbind already ran; clearing target before the fields makes a repeated
    // call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentFrame = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.searchIcon = null;
    target.slidingTabLayout = null;
    target.viewPager = null;
  }
}
