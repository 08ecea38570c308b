/*
 * Binds a time-slot row in the booking-times list. After the base class sets contextLayout, it
 * looks up the slot container, the time text, the booking status text and a divider. unbind nulls
 * those four and then hands off to the base unbind.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstBookingTimesItemViewHolder_ViewBinding extends PstBookingTimesViewHolder_ViewBinding {
  private PstBookingTimesItemViewHolder target;

  public PstBookingTimesItemViewHolder_ViewBinding(PstBookingTimesItemViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The slot container must be a LinearLayout, unlike the base contextLayout, which accepts any
    // ViewGroup.
    target.timeSlotContainer = Utils.findRequiredViewAsType(source, R.id.timeSlotContainer, "field 'timeSlotContainer'", LinearLayout.class);
    target.timeSlot = Utils.findRequiredViewAsType(source, R.id.timeSlot, "field 'timeSlot'", TextView.class);
    target.interviewBookingStatus = Utils.findRequiredViewAsType(source, R.id.interviewBookingStatus, "field 'interviewBookingStatus'", TextView.class);
    // The divider is fetched without a type check, so any View with this id is accepted.
    target.pstBookingTimesItemDivider = Utils.findRequiredView(source, R.id.pstBookingTimesItemDivider, "field 'pstBookingTimesItemDivider'");
  }

  @Override
  public void unbind() {
    PstBookingTimesItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null here guards this level only; the parent's own target is cleared in
    // super.unbind below.
    this.target = null;

    target.timeSlotContainer = null;
    target.timeSlot = null;
    target.interviewBookingStatus = null;
    target.pstBookingTimesItemDivider = null;

    super.unbind();
  }
}
