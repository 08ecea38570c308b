/*
 * Attaches four views of a PstCycleFragment's layout to the fragment's fields: a refresh
 * container, a list, a loading row and an empty-state label. unbind sets all four back to null.
 */
package com.pelmerix.compass.ui.fragments.pst;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstCycleFragment_ViewBinding implements Unbinder {
  private PstCycleFragment target;

  public PstCycleFragment_ViewBinding(PstCycleFragment target, View source) {
    this.target = target;

    target.refreshCycles = Utils.findRequiredViewAsType(source, R.id.refreshCycles, "field 'refreshCycles'", SwipeRefreshLayout.class);
    target.cycleListView = Utils.findRequiredViewAsType(source, R.id.cycleList, "field 'cycleListView'", ListView.class);
    // progressBar is typed as LinearLayout, so the view with this id must be a LinearLayout or a
    // subclass of it, or the lookup throws.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", LinearLayout.class);
    target.noCycles = Utils.findRequiredViewAsType(source, R.id.noCycles, "field 'noCycles'", TextView.class);
  }

  @Override
  public void unbind() {
    PstCycleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this line, fragment code must not touch these fields, because they read as null.
    target.refreshCycles = null;
    target.cycleListView = null;
    target.progressBar = null;
    target.noCycles = null;
  }
}
