/*
 * Binds RollMarkingActivity's toolbar, indicator, header, student grid and no-data message, and
 * wires the no-data message so that tapping it calls onRetryClicked on the activity. The clickable
 * view is kept in noDataView because unbind has to remove the listener as well as null the
 * activity fields. The listener holds the final target captured by the constructor, so leaving it
 * attached would keep the activity reachable through that view.
 */
package com.pelmerix.compass.ui.activities.instance;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class RollMarkingActivity_ViewBinding implements Unbinder {
  private RollMarkingActivity target;

  private View noDataView;

  public RollMarkingActivity_ViewBinding(RollMarkingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RollMarkingActivity_ViewBinding(final RollMarkingActivity target, View source) {
    this.target = target;

    View view;
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.linear_fragment_layout, "field 'mainContent'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_search_icon, "field 'searchIcon'", ImageView.class);
    target.rollMarkIndicator = Utils.findRequiredViewAsType(source, R.id.text_roll_mark_indicator, "field 'rollMarkIndicator'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerTextView'", TextView.class);
    target.studentGrid = Utils.findRequiredViewAsType(source, R.id.recycler_student_grid, "field 'studentGrid'", RecyclerView.class);
    // The view is found once as a plain View and then cast, so the same instance serves both the
    // noDataError field and the click listener.
    view = Utils.findRequiredView(source, R.id.text_no_data, "field 'noDataError' and method 'onRetryClicked'");
    target.noDataError = Utils.castView(view, R.id.text_no_data, "field 'noDataError'", TextView.class);
    noDataView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of taps
    // triggers one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RollMarkingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContent = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.searchIcon = null;
    target.rollMarkIndicator = null;
    target.headerTextView = null;
    target.studentGrid = null;
    target.noDataError = null;

    // Detaching the listener before dropping noDataView ends the view's reference to the activity.
    noDataView.setOnClickListener(null);
    noDataView = null;
  }
}
