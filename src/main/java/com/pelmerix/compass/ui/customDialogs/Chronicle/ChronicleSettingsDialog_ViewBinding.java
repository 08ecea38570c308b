/*
 * Fills the settings dialog's recycler and its cancel and done labels from source, and releases
 * them on unbind. The recycler is the androidx RecyclerView, so the view at settings_recycler must
 * be that class.
 */
package com.pelmerix.compass.ui.customDialogs.Chronicle;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ChronicleSettingsDialog_ViewBinding implements Unbinder {
  private ChronicleSettingsDialog target;

  public ChronicleSettingsDialog_ViewBinding(ChronicleSettingsDialog target, View source) {
    this.target = target;

    target.settingsRecycler = Utils.findRequiredViewAsType(source, R.id.settings_recycler, "field 'settingsRecycler'", RecyclerView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", TextView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ChronicleSettingsDialog target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsRecycler = null;
    target.cancelButton = null;
    target.doneButton = null;
  }
}
