/*
 * Stores the left and right door images plus the door name and status text views of a
 * DoorAnimation, each found by id under a source view, and clears them on unbind. A missing or
 * mistyped view throws during construction, and a second unbind throws too.
 */
package com.pelmerix.compass.util.animations;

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
    // Because the field is set to null just below, this is how a second unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftDoor = null;
    target.rightDoor = null;
    target.doorText = null;
    target.doorStatus = null;
  }
}
