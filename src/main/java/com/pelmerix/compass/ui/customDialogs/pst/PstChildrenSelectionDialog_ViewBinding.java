/*
 * Binds the PST children selection dialog's ListView to childrenList, taking it from the dialog
 * window or from a given root view, and nulls it on unbind.
 */
package com.pelmerix.compass.ui.customDialogs.pst;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstChildrenSelectionDialog_ViewBinding implements Unbinder {
  private PstChildrenSelectionDialog target;

  public PstChildrenSelectionDialog_ViewBinding(PstChildrenSelectionDialog target) {
    // Requires the dialog window's content to be set already, since the search starts from its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PstChildrenSelectionDialog_ViewBinding(PstChildrenSelectionDialog target, View source) {
    this.target = target;

    target.childrenList = Utils.findRequiredViewAsType(source, R.id.childrenList, "field 'childrenList'", ListView.class);
  }

  @Override
  public void unbind() {
    PstChildrenSelectionDialog target = this.target;
    // A second unbind throws here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.childrenList = null;
  }
}
