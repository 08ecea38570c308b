/*
 * Binds the bookings list and its empty-state text of a PstMyBookingsFragment to its layout, and
 * unbinds them by setting both fields back to null.
 */
package com.pelmerix.compass.ui.fragments.pst;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstMyBookingsFragment_ViewBinding implements Unbinder {
  private PstMyBookingsFragment target;

  public PstMyBookingsFragment_ViewBinding(PstMyBookingsFragment target, View source) {
    this.target = target;

    target.myBookingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.myBookingsRecyclerView, "field 'myBookingsRecyclerView'", RecyclerView.class);
    // Throws IllegalStateException if the layout has no noMyBookings view or that view is not a
    // TextView; the list field above is already set by then.
    target.noMyBookings = Utils.findRequiredViewAsType(source, R.id.noMyBookings, "field 'noMyBookings'", TextView.class);
  }

  @Override
  public void unbind() {
    PstMyBookingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myBookingsRecyclerView = null;
    target.noMyBookings = null;
  }
}
