/*
 * Binds the class detail fragment's swipe-refresh layout and its news feed list from the
 * fragment's layout. unbind releases both fields and may be called only once.
 */
package com.pelmerix.compass.ui.fragments.instance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class InstanceDetailFragment_ViewBinding implements Unbinder {
  private InstanceDetailFragment target;

  /**
   * Both ids are specific to this screen: class_swipe and class_news_feed_recycler. Either one
   * missing or of the wrong type throws an IllegalStateException when the binding is built.
   */
  public InstanceDetailFragment_ViewBinding(InstanceDetailFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.class_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.classNewsfeedRecycler = Utils.findRequiredViewAsType(source, R.id.class_news_feed_recycler, "field 'classNewsfeedRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InstanceDetailFragment target = this.target;
    // Throws if the bindings were already cleared, which keeps the release to one call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.classNewsfeedRecycler = null;
  }
}
