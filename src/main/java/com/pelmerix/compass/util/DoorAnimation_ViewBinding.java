/*
 * Looks up two door ImageViews and two TextViews for name and status under a source view, stores
 * them in a DoorAnimation, and nulls them on unbind. Each lookup throws if its id is missing or
 * has the wrong type, and unbind throws if it already ran.
 */
package com.pelmerix.compass.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class DoorAnimation_ViewBinding implements Unbinder {
  private DoorAnimation target;

  public DoorAnimation_ViewBinding(DoorAnimation target, View source) {
    this.target = target;

    target.leftDoor = Utils.findRequiredViewAsType(source, R.id.image_left_door, "field 'leftDoor'", ImageView.class);
    target.rightDoor = Utils.findRequiredViewAsType(source, R.id.image_right_door, "field 'rightDoor'", ImageView.class);
    target.doorText = Utils.findRequiredViewAsType(source, R.id.text_door_name, "field 'doorText'", TextView.class);
    target.doorStatus = Utils.findRequiredViewAsType(source, R.id.text_door_status, "field 'doorStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorAnimation target = this.target;
    // this.target is nulled right after this check, so a repeated unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftDoor = null;
    target.rightDoor = null;
    target.doorText = null;
    target.doorStatus = null;
  }
}
