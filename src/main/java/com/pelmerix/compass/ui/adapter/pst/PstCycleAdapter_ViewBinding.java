/*
 * Finds the cycle name and description text views and the cycle item linear layout inside a
 * supplied view, assigns them to the adapter's fields, and nulls them again on unbind, which works
 * once per binding.
 */
package com.pelmerix.compass.ui.adapter.pst;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class PstCycleAdapter_ViewBinding implements Unbinder {
  private PstCycleAdapter target;

  public PstCycleAdapter_ViewBinding(PstCycleAdapter target, View view) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view is
    // of another type.
    target.cycleName = Utils.findRequiredViewAsType(view, R.id.cycleName, "field 'cycleName'", TextView.class);
    target.cycleDescription = Utils.findRequiredViewAsType(view, R.id.cycleDescription, "field 'cycleDescription'", TextView.class);
    target.cycleItemLayout = Utils.findRequiredViewAsType(view, R.id.cycleItemLayout, "field 'cycleItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PstCycleAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cycleName = null;
    target.cycleDescription = null;
    target.cycleItemLayout = null;
  }
}
