/*
 * Fills a text row holder's main text, description text and right image from the row view by id,
 * and releases them in unbind. A missing id or a wrong widget type makes the constructor throw.
 */
package com.pelmerix.compass.ui.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class GenericTextHolder_ViewBinding implements Unbinder {
  private GenericTextHolder target;

  public GenericTextHolder_ViewBinding(GenericTextHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.rightImage, "field 'rightImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GenericTextHolder target = this.target;
    // Guards against a repeated unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.desc = null;
    target.rightImage = null;
  }
}
