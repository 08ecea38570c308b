/*
 * Binds the search bar's auto-complete text field from its layout and drops the reference on
 * unbind; a missing id fails at bind time with a message naming the field.
 */
package com.pelmerix.compass.ui.customviews.search;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class CardViewSearchBar_ViewBinding implements Unbinder {
  private CardViewSearchBar target;

  public CardViewSearchBar_ViewBinding(CardViewSearchBar target, View source) {
    this.target = target;

    target.searchBarAutoComplete = Utils.findRequiredViewAsType(source, R.id.searchBarAutoComplete, "field 'searchBarAutoComplete'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    CardViewSearchBar target = this.target;
    // Throws on a repeat call, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBarAutoComplete = null;
  }
}
