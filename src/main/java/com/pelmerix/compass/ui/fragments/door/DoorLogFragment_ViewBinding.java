/*
 * Binds DoorLogFragment's refresh wrapper, progress bar, log list and empty text from the given
 * root view and nulls them on unbind, in the same order and with the same ids as the door list
 * binding.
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

public class DoorLogFragment_ViewBinding implements Unbinder {
  private DoorLogFragment target;

  public DoorLogFragment_ViewBinding(DoorLogFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_door, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_door, "field 'progress'", ProgressBar.class);
    // The list field is named doorLogRecycler but reads recycler_door, and noLogs reads
    // text_no_doors; the field names differ from DoorFragment's while the ids match.
    target.doorLogRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_door, "field 'doorLogRecycler'", RecyclerView.class);
    target.noLogs = Utils.findRequiredViewAsType(source, R.id.text_no_doors, "field 'noLogs'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorLogFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.progress = null;
    target.doorLogRecycler = null;
    target.noLogs = null;
  }
}
