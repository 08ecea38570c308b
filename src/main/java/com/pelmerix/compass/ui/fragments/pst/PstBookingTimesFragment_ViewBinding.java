/*
 * Binds the booking-times list and its empty-state text of a PstBookingTimesFragment to two views
 * of its layout, and clears both again on unbind, which throws if called a second time.
 */
package com.pelmerix.compass.ui.fragments.pst;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstBookingTimesFragment_ViewBinding implements Unbinder {
  private PstBookingTimesFragment target;

  public PstBookingTimesFragment_ViewBinding(PstBookingTimesFragment target, View source) {
    this.target = target;

    target.bookingTimesRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookingTimesRecyclerView, "field 'bookingTimesRecyclerView'", RecyclerView.class);
    target.noBookingTimes = Utils.findRequiredViewAsType(source, R.id.noBookingTimes, "field 'noBookingTimes'", TextView.class);
  }

  @Override
  public void unbind() {
    PstBookingTimesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binder's own reference first is what makes a second unbind hit the exception
    // above instead of nulling the fields twice.
    this.target = null;

    target.bookingTimesRecyclerView = null;
    target.noBookingTimes = null;
  }
}
