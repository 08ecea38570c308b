/*
 * Binds the share dialog's single ExpandableListView into its expandableList field and clears it
 * on unbind, which throws if called a second time.
 */
package com.pelmerix.compass.ui.customDialogs.Share;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    // Throws if source holds no view with this id, or if that view is not an ExpandableListView.
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableList = null;
  }
}
