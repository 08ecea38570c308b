/*
 * Connects DoorFragment to its refresh wrapper, progress bar, door list and empty-list text by
 * looking up each id in the given root view, and clears those four fields again on unbind. The
 * constructor must run before unbind, and unbind works only once.
 */
package com.pelmerix.compass.ui.fragments.door;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class DoorFragment_ViewBinding implements Unbinder {
  private DoorFragment target;

  public DoorFragment_ViewBinding(DoorFragment target, View source) {
    this.target = target;

    // The ids swipe_door, progress_door, recycler_door and text_no_doors are the same ones the
    // door log binding reads, so renaming one of them in a layout means checking both bindings.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_door, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_door, "field 'progress'", ProgressBar.class);
    target.doorRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_door, "field 'doorRecycler'", RecyclerView.class);
    target.noDoors = Utils.findRequiredViewAsType(source, R.id.text_no_doors, "field 'noDoors'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.progress = null;
    target.doorRecycler = null;
    target.noDoors = null;
  }
}
