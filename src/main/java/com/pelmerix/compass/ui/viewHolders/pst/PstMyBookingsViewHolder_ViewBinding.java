/*
 * Binds a my-bookings row on top of the base times binding: the reason and time texts, the teacher
 * picture and name, the child-of-interest text, the context layout and a bottom divider. unbind
 * nulls them and then calls the base unbind.
 */
package com.pelmerix.compass.ui.viewHolders.pst;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PstMyBookingsViewHolder_ViewBinding extends PstBookingTimesViewHolder_ViewBinding {
  private PstMyBookingsViewHolder target;

  public PstMyBookingsViewHolder_ViewBinding(PstMyBookingsViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The parent constructor has already looked up the same id for contextLayout; this assigns it
    // again through the PstMyBookingsViewHolder reference.
    target.contextLayout = Utils.findRequiredViewAsType(source, R.id.contextLayout, "field 'contextLayout'", ViewGroup.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.timeFormatted = Utils.findRequiredViewAsType(source, R.id.timeFormatted, "field 'timeFormatted'", TextView.class);
    // The teacher picture must be a CircleImageView, so a plain ImageView under this id would make
    // the lookup throw.
    target.teacherImage = Utils.findRequiredViewAsType(source, R.id.teacherImage, "field 'teacherImage'", CircleImageView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacherName, "field 'teacherName'", TextView.class);
    target.childOfInterest = Utils.findRequiredViewAsType(source, R.id.childOfInterest, "field 'childOfInterest'", TextView.class);
    // The divider is looked up without a type, so only its presence under source is required.
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
  }

  @Override
  public void unbind() {
    PstMyBookingsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // contextLayout is nulled here, and the base unbind called below nulls it again.
    target.contextLayout = null;
    target.reason = null;
    target.timeFormatted = null;
    target.teacherImage = null;
    target.teacherName = null;
    target.childOfInterest = null;
    target.bottomDivider = null;

    super.unbind();
  }
}
