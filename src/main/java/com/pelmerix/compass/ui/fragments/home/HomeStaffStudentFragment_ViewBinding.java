/*
 * Connects the staff/student home fragment's view fields to views in its layout and releases them
 * later. It binds the same three ids that the parent home fragment binding uses: the main content
 * container, the swipe-refresh layout and the news feed list. unbind clears each of them and can
 * run only once.
 */
package com.pelmerix.compass.ui.fragments.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class HomeStaffStudentFragment_ViewBinding implements Unbinder {
  private HomeStaffStudentFragment target;

  /**
   * The order of these lookups does not matter, because each one is independent. A missing or
   * wrongly typed view throws an IllegalStateException that names its field.
   */
  public HomeStaffStudentFragment_ViewBinding(HomeStaffStudentFragment target, View source) {
    this.target = target;

    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.linear_main_content, "field 'mainContentFrame'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.linear_news_feed, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeStaffStudentFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentFrame = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
