/*
 * Ties six views of the parent-approval list screen to a ParentApprovalFragment's fields: the
 * list, the add button, the swipe-to-refresh wrapper, a loading container and the empty-state
 * text. It clears them again on a single unbind.
 */
package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.R;

public class ParentApprovalFragment_ViewBinding implements Unbinder {
  private ParentApprovalFragment target;

  public ParentApprovalFragment_ViewBinding(ParentApprovalFragment target, View source) {
    this.target = target;

    target.mainContentLayout = Utils.findRequiredViewAsType(source, R.id.relative_main_content, "field 'mainContentLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_parent_approval, "field 'recyclerView'", RecyclerView.class);
    // The add button is the Material FloatingActionButton, so the field must accept that type for
    // this assignment to compile.
    target.addApproval = Utils.findRequiredViewAsType(source, R.id.fab_parent_approval, "field 'addApproval'", FloatingActionButton.class);
    target.approvalFeedSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.approval_feed_swipe_refresh, "field 'approvalFeedSwipeRefresh'", SwipeRefreshLayout.class);
    // Found by the id progressBar but typed LinearLayout, so the view at that id in this layout
    // must be a LinearLayout or the lookup throws.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", LinearLayout.class);
    target.noApprovals = Utils.findRequiredViewAsType(source, R.id.noApprovals, "field 'noApprovals'", TextView.class);
  }

  @Override
  public void unbind() {
    ParentApprovalFragment target = this.target;
    // Throws on a second call because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContentLayout = null;
    target.recyclerView = null;
    target.addApproval = null;
    target.approvalFeedSwipeRefresh = null;
    target.progressBar = null;
    target.noApprovals = null;
  }
}
