/*
 * Sets the text dialog's main text and done/next text fields from views under the given root and
 * nulls them on unbind, which throws if called a second time.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class GenericTextViewDialog_ViewBinding implements Unbinder {
  private GenericTextViewDialog target;

  public GenericTextViewDialog_ViewBinding(GenericTextViewDialog target, View view) {
    this.target = target;

    target.mainText = Utils.findRequiredViewAsType(view, R.id.mainText, "field 'mainText'", TextView.class);
    // Both ids must be present in the view passed in, or construction fails before the fields are
    // usable.
    target.doneNextText = Utils.findRequiredViewAsType(view, R.id.doneNextText, "field 'doneNextText'", TextView.class);
  }

  @Override
  public void unbind() {
    GenericTextViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainText = null;
    target.doneNextText = null;
  }
}
