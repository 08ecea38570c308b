/*
 * Binds the fragment's single RecyclerView at bind time and clears it on unbind, which throws if
 * called a second time.
 */
package com.pelmerix.compass.ui.fragments.chronicle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class AddChronicleApproverFragment_ViewBinding implements Unbinder {
  private AddChronicleApproverFragment target;

  public AddChronicleApproverFragment_ViewBinding(AddChronicleApproverFragment target,
      View source) {
    this.target = target;

    // The selectedStaffRecyclerView field is filled from the id addChronicleApproverContainer; the
    // view found there must be a RecyclerView or binding fails.
    target.selectedStaffRecyclerView = Utils.findRequiredViewAsType(source, R.id.addChronicleApproverContainer, "field 'selectedStaffRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddChronicleApproverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedStaffRecyclerView = null;
  }
}
