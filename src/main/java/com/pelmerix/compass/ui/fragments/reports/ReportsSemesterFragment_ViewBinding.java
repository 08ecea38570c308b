/*
 * Wires five views of a ReportsSemesterFragment's layout into the fragment: a swipe-to-refresh
 * container, the content layout, the report list, an empty-state label and a progress bar. The
 * constructor runs the lookups in order and stops at the first view that is missing or of the
 * wrong type. unbind nulls the same five fields and fails if run twice.
 */
package com.pelmerix.compass.ui.fragments.reports;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ReportsSemesterFragment_ViewBinding implements Unbinder {
  private ReportsSemesterFragment target;

  public ReportsSemesterFragment_ViewBinding(ReportsSemesterFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_reports, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Held as a RelativeLayout, so changing this view's type in the layout breaks binding at this
    // line.
    target.mainContentLayout = Utils.findRequiredViewAsType(source, R.id.linear_fragment_layout, "field 'mainContentLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_semester_report, "field 'recyclerView'", RecyclerView.class);
    target.noReports = Utils.findRequiredViewAsType(source, R.id.text_no_reports, "field 'noReports'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_reports, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReportsSemesterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mainContentLayout = null;
    target.recyclerView = null;
    target.noReports = null;
    target.progressBar = null;
  }
}
