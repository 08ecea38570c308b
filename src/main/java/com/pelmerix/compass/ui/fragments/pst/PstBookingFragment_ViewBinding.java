/*
 * Connects a PstBookingFragment to the views of its inflated layout and later disconnects them.
 * The constructor finds seven views in the given root by resource id, casts each one to the
 * declared widget type and stores it straight into a fragment field, so those fields must be
 * visible from this package. unbind sets the same seven fields back to null and can run only once.
 */
package com.pelmerix.compass.ui.fragments.pst;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PstBookingFragment_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding and cleared by unbind; null here means the binding has already
   * been released.
   */
  private PstBookingFragment target;

  public PstBookingFragment_ViewBinding(PstBookingFragment target, View source) {
    this.target = target;

    // If an id is missing or its view is of another type, an IllegalStateException is thrown whose
    // message uses the quoted field text, and the fields set before that line stay set.
    target.studentImage = Utils.findRequiredViewAsType(source, R.id.studentImageView, "field 'studentImage'", CircleImageView.class);
    target.bookingForStudentText = Utils.findRequiredViewAsType(source, R.id.bookingForStudentText, "field 'bookingForStudentText'", TextView.class);
    target.bookingRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookingRecyclerView, "field 'bookingRecyclerView'", RecyclerView.class);
    target.selectedStudentCard = Utils.findRequiredViewAsType(source, R.id.selectedStudentCard, "field 'selectedStudentCard'", CardView.class);
    target.imageRightChevron = Utils.findRequiredViewAsType(source, R.id.imageRightChevron, "field 'imageRightChevron'", ImageView.class);
    target.noBookings = Utils.findRequiredViewAsType(source, R.id.noBookings, "field 'noBookings'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PstBookingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studentImage = null;
    target.bookingForStudentText = null;
    target.bookingRecyclerView = null;
    target.selectedStudentCard = null;
    target.imageRightChevron = null;
    target.noBookings = null;
    target.swipeRefresh = null;
  }
}
