/*
 * Looks up the home screen's toolbar, search, pager and navigation drawer views by id, stores them
 * in HomeActivity's fields, and clears those fields when unbind is called. The binding keeps its
 * reference to the activity in target. Unbind nulls target first, so a second call fails instead
 * of silently repeating.
 */
package com.pelmerix.compass.ui.activities.home;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.pelmerix.compass.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searching from the decor view covers the whole window, which requires setContentView to have
    // run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.toolbar_search_textView, "field 'searchResultList'", AutoCompleteTextView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_search_icon, "field 'searchIcon'", ImageView.class);
    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.linear_main_content, "field 'mainContentFrame'", LinearLayout.class);
    target.contentPager = Utils.findRequiredViewAsType(source, R.id.pager_content, "field 'contentPager'", ViewPager.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", NavigationView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.searchResultList = null;
    target.searchIcon = null;
    target.mainContentFrame = null;
    target.contentPager = null;
    target.drawerLayout = null;
    target.navigationView = null;
  }
}
