/*
 * Binds the views specific to a parent or student booking row, on top of the shared booking-row
 * fields. The parent constructor fills in the reason, context layout and divider first; this class
 * then adds the host name, the status text and the chevron image. unbind clears these three and
 * then delegates upward.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstBookingParentStudentViewHolder_ViewBinding extends PstBookingViewHolder_ViewBinding {
  /**
   * Separate from the parent's private target, so each level keeps its own record of whether it is
   * still bound.
   */
  private PstBookingParentStudentViewHolder target;

  public PstBookingParentStudentViewHolder_ViewBinding(PstBookingParentStudentViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.hostName = Utils.findRequiredViewAsType(source, R.id.hostName, "field 'hostName'", TextView.class);
    target.interviewBookingStatus = Utils.findRequiredViewAsType(source, R.id.interviewBookingStatus, "field 'interviewBookingStatus'", TextView.class);
    target.imageRightChevron = Utils.findRequiredViewAsType(source, R.id.image_right_chevron, "field 'imageRightChevron'", ImageView.class);
  }

  @Override
  public void unbind() {
    PstBookingParentStudentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hostName = null;
    target.interviewBookingStatus = null;
    target.imageRightChevron = null;

    // super.unbind runs last, so the shared fields are cleared only after this level's check has
    // passed; a repeated call throws here before it reaches the parent.
    super.unbind();
  }
}
