/*
 * Finds the action centre text view under the given root and assigns it to the holder; unbind
 * nulls it and throws if the binding was already cleared. A layout without that TextView id makes
 * construction fail.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ActionCentreViewHolder_ViewBinding implements Unbinder {
  private ActionCentreViewHolder target;

  public ActionCentreViewHolder_ViewBinding(ActionCentreViewHolder target, View source) {
    this.target = target;

    target.actionCentreText = Utils.findRequiredViewAsType(source, R.id.action_centre_text, "field 'actionCentreText'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionCentreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionCentreText = null;
  }
}
