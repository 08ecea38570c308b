/*
 * Binds the single settings checkbox of a setting item row to the view holder's checkBox field and
 * clears it in unbind. The constructor throws if the row has no CheckBox under that id, and a
 * second unbind throws too.
 */
package com.pelmerix.compass.ui.viewHolders.chronicleV2;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ChronicleSettingItemViewHolder_ViewBinding implements Unbinder {
  private ChronicleSettingItemViewHolder target;

  public ChronicleSettingItemViewHolder_ViewBinding(ChronicleSettingItemViewHolder target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.settings_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ChronicleSettingItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
