/*
 * Attaches a student row's name text, round avatar image and right-side image to the view holder
 * passed in, looking each up by id under the row view. unbind nulls them again and throws if
 * called twice.
 */
package com.pelmerix.compass.ui.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GenericStudentViewHolder_ViewBinding implements Unbinder {
  private GenericStudentViewHolder target;

  public GenericStudentViewHolder_ViewBinding(GenericStudentViewHolder target, View source) {
    this.target = target;

    target.childName = Utils.findRequiredViewAsType(source, R.id.childName, "field 'childName'", TextView.class);
    // The avatar must be a CircleImageView from the circleimageview library; a plain ImageView
    // under this id fails the type check.
    target.childImage = Utils.findRequiredViewAsType(source, R.id.childImage, "field 'childImage'", CircleImageView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.rightImage, "field 'rightImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GenericStudentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childName = null;
    target.childImage = null;
    target.rightImage = null;
  }
}
