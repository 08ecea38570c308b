/*
 * Attaches the search dialog's auto-complete input, results list, empty-state text and done text
 * to the dialog's fields by id, and clears them on unbind.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class GenericTextSearchDialog_ViewBinding implements Unbinder {
  private GenericTextSearchDialog target;

  public GenericTextSearchDialog_ViewBinding(GenericTextSearchDialog target, View view) {
    this.target = target;

    target.textAutoComplete = Utils.findRequiredViewAsType(view, R.id.textAutoComplete, "field 'textAutoComplete'", AutoCompleteTextView.class);
    target.resultsRecycler = Utils.findRequiredViewAsType(view, R.id.resultsRecycler, "field 'resultsRecycler'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(view, R.id.emptyText, "field 'emptyText'", TextView.class);
    // The field is named doneText but its id is R.id.done, so renaming either side must keep this
    // mapping, and the quoted string only labels error messages.
    target.doneText = Utils.findRequiredViewAsType(view, R.id.done, "field 'doneText'", TextView.class);
  }

  @Override
  public void unbind() {
    GenericTextSearchDialog target = this.target;
    // Throws if the bindings were already cleared, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAutoComplete = null;
    target.resultsRecycler = null;
    target.emptyText = null;
    target.doneText = null;
  }
}
