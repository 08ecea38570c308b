/*
 * Binds the chronicle feed fragment's views, covering the swipe-to-refresh wrapper, a status
 * message area with its text and progress bar, the feed's RecyclerView and a create-entry floating
 * button, and nulls them on unbind. The constructor needs a source view whose layout carries all
 * seven ids. Unbind must follow it exactly once.
 */
package com.pelmerix.compass.ui.fragments.chronicle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.R;

public class UserChronicleFeedFragment_ViewBinding implements Unbinder {
  private UserChronicleFeedFragment target;

  public UserChronicleFeedFragment_ViewBinding(UserChronicleFeedFragment target, View source) {
    this.target = target;

    // mainContentLayout is typed RelativeLayout although its id reads linear_fragment_layout; the
    // check is on the view's class, so the layout must declare a RelativeLayout there.
    target.mainContentLayout = Utils.findRequiredViewAsType(source, R.id.linear_fragment_layout, "field 'mainContentLayout'", RelativeLayout.class);
    target.chronicleFeedSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.chronicle_feed_swipe_refresh, "field 'chronicleFeedSwipeRefresh'", SwipeRefreshLayout.class);
    target.statusMessageView = Utils.findRequiredViewAsType(source, R.id.status_message_view, "field 'statusMessageView'", LinearLayout.class);
    target.chronicleStatusMessage = Utils.findRequiredViewAsType(source, R.id.chronicle_status_message, "field 'chronicleStatusMessage'", TextView.class);
    target.chronicleProgress = Utils.findRequiredViewAsType(source, R.id.chronicle_progress, "field 'chronicleProgress'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.user_chronicle_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.createEntryButton = Utils.findRequiredViewAsType(source, R.id.fab_create_chronicle_entry, "field 'createEntryButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    UserChronicleFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind reaches the null check and throws, instead of
    // nulling fields on a fragment it no longer holds.
    this.target = null;

    target.mainContentLayout = null;
    target.chronicleFeedSwipeRefresh = null;
    target.statusMessageView = null;
    target.chronicleStatusMessage = null;
    target.chronicleProgress = null;
    target.recyclerView = null;
    target.createEntryButton = null;
  }
}
