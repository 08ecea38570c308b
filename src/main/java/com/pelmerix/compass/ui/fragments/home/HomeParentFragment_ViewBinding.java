/*
 * Connects the home fragment's view fields to views in its inflated layout and releases them
 * again. The constructor finds the news feed list, the main content container and the
 * swipe-refresh layout by id. unbind nulls those same three fields, and it can run only once per
 * binding.
 */
package com.pelmerix.compass.ui.fragments.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class HomeParentFragment_ViewBinding implements Unbinder {
  private HomeParentFragment target;

  /**
   * A lookup fails with an IllegalStateException naming the field if the id is missing from source
   * or the view there is not of the requested class.
   */
  public HomeParentFragment_ViewBinding(HomeParentFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.linear_news_feed, "field 'recyclerView'", RecyclerView.class);
    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.linear_main_content, "field 'mainContentFrame'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeParentFragment target = this.target;
    // Clearing this.target before the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mainContentFrame = null;
    target.swipeRefreshLayout = null;
  }
}
