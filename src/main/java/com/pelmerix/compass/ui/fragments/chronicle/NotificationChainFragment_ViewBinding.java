/*
 * Binds two cards, two linear containers, an information text and a floating action button from
 * the fragment's layout into its fields, and nulls them all on unbind. Every lookup is required,
 * so the layout must contain all six ids or the constructor throws with the field's name. Unbind
 * may run only once.
 */
package com.pelmerix.compass.ui.fragments.chronicle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.R;

public class NotificationChainFragment_ViewBinding implements Unbinder {
  private NotificationChainFragment target;

  public NotificationChainFragment_ViewBinding(NotificationChainFragment target, View source) {
    this.target = target;

    target.existingApproversCard = Utils.findRequiredViewAsType(source, R.id.existingApproversCard, "field 'existingApproversCard'", CardView.class);
    target.recentlyAddedApproversCard = Utils.findRequiredViewAsType(source, R.id.recentlyAddedApproversCard, "field 'recentlyAddedApproversCard'", CardView.class);
    target.existingApproversContainer = Utils.findRequiredViewAsType(source, R.id.existingApproversContainer, "field 'existingApproversContainer'", LinearLayout.class);
    // Field and id differ here: addedStaffContainer is filled from addedApproversContainer.
    target.addedStaffContainer = Utils.findRequiredViewAsType(source, R.id.addedApproversContainer, "field 'addedStaffContainer'", LinearLayout.class);
    target.informationText = Utils.findRequiredViewAsType(source, R.id.informationText, "field 'informationText'", TextView.class);
    target.fabAddApprovalLine = Utils.findRequiredViewAsType(source, R.id.fab_add_approval_line, "field 'fabAddApprovalLine'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    NotificationChainFragment target = this.target;
    // The null check makes a second unbind throw instead of repeating the clearing; target is
    // cleared before the fields so the binding holds no reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.existingApproversCard = null;
    target.recentlyAddedApproversCard = null;
    target.existingApproversContainer = null;
    target.addedStaffContainer = null;
    target.informationText = null;
    target.fabAddApprovalLine = null;
  }
}
