/*
 * Binds the card, role icon and role name of a user context item to the given view holder, finding
 * each by id under its root view. unbind sets those three fields back to null. The card id and the
 * icon id must resolve to a CardView and an ImageView respectively, or construction fails.
 */
package com.pelmerix.compass.ui.viewHolders.LoginV2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class CompassUserContextViewHolder_ViewBinding implements Unbinder {
  private CompassUserContextViewHolder target;

  public CompassUserContextViewHolder_ViewBinding(CompassUserContextViewHolder target,
      View source) {
    this.target = target;

    target.contextCard = Utils.findRequiredViewAsType(source, R.id.user_context_card, "field 'contextCard'", CardView.class);
    target.roleIcon = Utils.findRequiredViewAsType(source, R.id.role_icon, "field 'roleIcon'", ImageView.class);
    target.roleName = Utils.findRequiredViewAsType(source, R.id.role_name, "field 'roleName'", TextView.class);
  }

  @Override
  public void unbind() {
    CompassUserContextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contextCard = null;
    target.roleIcon = null;
    target.roleName = null;
  }
}
