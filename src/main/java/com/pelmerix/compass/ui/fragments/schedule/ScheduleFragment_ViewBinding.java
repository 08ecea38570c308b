/*
 * Binds a ScheduleFragment's date label, progress bar, empty-state text, refresh container and
 * schedule list, and sends taps on the floating button to fabClicked. The button reference is kept
 * in this binder rather than in the fragment, because unbind needs it to remove the listener.
 */
package com.pelmerix.compass.ui.fragments.schedule;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  /**
   * Needed only so that unbind can detach the click listener.
   */
  private View fabView;

  /**
   * target is final because the anonymous listener below captures it.
   */
  public ScheduleFragment_ViewBinding(final ScheduleFragment target, View source) {
    this.target = target;

    target.dateField = Utils.findRequiredViewAsType(source, R.id.schedule_entry_date_field, "field 'dateField'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_schedule, "field 'progressBar'", ProgressBar.class);
    target.noScheduleText = Utils.findRequiredViewAsType(source, R.id.text_no_schedule, "field 'noScheduleText'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_schedule, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scheduleRecycler = Utils.findRequiredViewAsType(source, R.id.user_schedule_recyclerView, "field 'scheduleRecycler'", RecyclerView.class);
    fabView = Utils.findRequiredView(source, R.id.fab, "method 'fabClicked'");
    // The debouncing listener ignores further taps until the main thread has run the re-enable it
    // posts after a tap, so a quick double tap calls fabClicked once.
    fabView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.fabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateField = null;
    target.progressBar = null;
    target.noScheduleText = null;
    target.swipeRefreshLayout = null;
    target.scheduleRecycler = null;

    // Removing the listener stops later taps on the button from calling into a fragment that has
    // been unbound.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
