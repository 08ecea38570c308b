/*
 * Stores a template row's category text and template name text, found by id under the row view, on
 * the view holder, and nulls both in unbind. unbind runs only once, because it clears target first
 * and checks it on entry.
 */
package com.pelmerix.compass.ui.viewHolders.chronicleV2;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ChronicleTemplateViewHolder_ViewBinding implements Unbinder {
  private ChronicleTemplateViewHolder target;

  public ChronicleTemplateViewHolder_ViewBinding(ChronicleTemplateViewHolder target,
      View source) {
    this.target = target;

    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text_view, "field 'categoryTextView'", TextView.class);
    target.templateNameTextView = Utils.findRequiredViewAsType(source, R.id.template_name_text_view, "field 'templateNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChronicleTemplateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTextView = null;
    target.templateNameTextView = null;
  }
}
