/*
 * Binds a child card's round photo, name text and card layout to the holder, looking each up by id
 * under the row view, and drops all three references in unbind.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChildrenViewHolder_ViewBinding implements Unbinder {
  private ChildrenViewHolder target;

  public ChildrenViewHolder_ViewBinding(ChildrenViewHolder target, View source) {
    this.target = target;

    // This uses the same id, image_user_image, as the profile dashboard binding, but here the view
    // must be a CircleImageView.
    target.childImage = Utils.findRequiredViewAsType(source, R.id.image_user_image, "field 'childImage'", CircleImageView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.text_student_name, "field 'childName'", TextView.class);
    target.studentCardLayout = Utils.findRequiredViewAsType(source, R.id.studentCardLayout, "field 'studentCardLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChildrenViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childImage = null;
    target.childName = null;
    target.studentCardLayout = null;
  }
}
