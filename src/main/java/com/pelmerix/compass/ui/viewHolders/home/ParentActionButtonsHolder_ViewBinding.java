/*
 * Binds the LinearLayout under id attendanceNoteButtonLayout to the holder's field of the same
 * name and nulls it in unbind. The constructor throws if the layout lacks that id or the view is
 * another widget type, and unbind throws on a second call.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ParentActionButtonsHolder_ViewBinding implements Unbinder {
  private ParentActionButtonsHolder target;

  public ParentActionButtonsHolder_ViewBinding(ParentActionButtonsHolder target, View source) {
    this.target = target;

    target.attendanceNoteButtonLayout = Utils.findRequiredViewAsType(source, R.id.attendanceNoteButtonLayout, "field 'attendanceNoteButtonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ParentActionButtonsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendanceNoteButtonLayout = null;
  }
}
