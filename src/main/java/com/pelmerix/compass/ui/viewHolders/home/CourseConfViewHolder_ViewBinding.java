/*
 * Assigns the TextView under id course_conf_text to the holder's courseConfText field and nulls it
 * in unbind. Construction fails if that id is missing or is not a TextView, and a second unbind
 * throws.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class CourseConfViewHolder_ViewBinding implements Unbinder {
  private CourseConfViewHolder target;

  public CourseConfViewHolder_ViewBinding(CourseConfViewHolder target, View source) {
    this.target = target;

    target.courseConfText = Utils.findRequiredViewAsType(source, R.id.course_conf_text, "field 'courseConfText'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseConfViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseConfText = null;
  }
}
