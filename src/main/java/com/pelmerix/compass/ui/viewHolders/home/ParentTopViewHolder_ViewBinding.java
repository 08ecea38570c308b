/*
 * Stores the RecyclerView found under id card_child_layout on the holder and clears it in unbind.
 * Whatever the field name suggests, the view must be a RecyclerView or the lookup fails, and
 * unbind works only once.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ParentTopViewHolder_ViewBinding implements Unbinder {
  private ParentTopViewHolder target;

  public ParentTopViewHolder_ViewBinding(ParentTopViewHolder target, View source) {
    this.target = target;

    target.cardChildLayout = Utils.findRequiredViewAsType(source, R.id.card_child_layout, "field 'cardChildLayout'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ParentTopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardChildLayout = null;
  }
}
