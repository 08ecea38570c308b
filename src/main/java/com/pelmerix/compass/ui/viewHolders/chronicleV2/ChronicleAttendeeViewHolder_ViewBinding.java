/*
 * Looks up an attendee row's round photo, name text, extra-information text and session icon under
 * the row view and stores them on the view holder. unbind clears the same four fields once and
 * throws on any further call.
 */
package com.pelmerix.compass.ui.viewHolders.chronicleV2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChronicleAttendeeViewHolder_ViewBinding implements Unbinder {
  private ChronicleAttendeeViewHolder target;

  public ChronicleAttendeeViewHolder_ViewBinding(ChronicleAttendeeViewHolder target, View source) {
    this.target = target;

    target.attendeeImageView = Utils.findRequiredViewAsType(source, R.id.attendee_image, "field 'attendeeImageView'", CircleImageView.class);
    target.attendeeName = Utils.findRequiredViewAsType(source, R.id.attendee_report_name, "field 'attendeeName'", TextView.class);
    // The field name is used exactly as it is spelled on the holder. Renaming it there means
    // changing this assignment, its quoted description and the matching line in unbind.
    target.attendeeExtaInformation = Utils.findRequiredViewAsType(source, R.id.attendee_extra_information, "field 'attendeeExtaInformation'", TextView.class);
    target.sessionIcon = Utils.findRequiredViewAsType(source, R.id.session_icon, "field 'sessionIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChronicleAttendeeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendeeImageView = null;
    target.attendeeName = null;
    target.attendeeExtaInformation = null;
    target.sessionIcon = null;
  }
}
