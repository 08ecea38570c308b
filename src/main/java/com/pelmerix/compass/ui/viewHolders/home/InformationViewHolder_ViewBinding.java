/*
 * Attaches an information text view and a progress bar, both found by id under the item view, to
 * the holder, and releases them in unbind. Both ids must exist with the right widget types; if the
 * first lookup fails, the constructor throws before the second field is set.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class InformationViewHolder_ViewBinding implements Unbinder {
  private InformationViewHolder target;

  public InformationViewHolder_ViewBinding(InformationViewHolder target, View source) {
    this.target = target;

    target.newsItemsInformationText = Utils.findRequiredViewAsType(source, R.id.newsItemsInformationText, "field 'newsItemsInformationText'", TextView.class);
    target.newsItemsLoadingBar = Utils.findRequiredViewAsType(source, R.id.newsItemsLoadingBar, "field 'newsItemsLoadingBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InformationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsItemsInformationText = null;
    target.newsItemsLoadingBar = null;
  }
}
