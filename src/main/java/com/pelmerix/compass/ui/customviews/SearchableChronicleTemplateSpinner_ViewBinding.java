/*
 * Looks up the spinner's child views by resource id and stores them in its fields, then clears
 * those fields again on unbind. Each lookup is required, so the constructor must run after the
 * layout has been inflated into the source view. Unbind is the only way back and may run once.
 */
package com.pelmerix.compass.ui.customviews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class SearchableChronicleTemplateSpinner_ViewBinding implements Unbinder {
  private SearchableChronicleTemplateSpinner target;

  /**
   * Uses the spinner itself as the view to search. This compiles only because the spinner is a
   * View, so its own inflated children must supply every id.
   */
  public SearchableChronicleTemplateSpinner_ViewBinding(SearchableChronicleTemplateSpinner target) {
    this(target, target);
  }

  public SearchableChronicleTemplateSpinner_ViewBinding(SearchableChronicleTemplateSpinner target,
      View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.container_view, "field 'containerView'", LinearLayout.class);
    target.currentTemplateTextView = Utils.findRequiredViewAsType(source, R.id.current_template_text_view, "field 'currentTemplateTextView'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", EditText.class);
    target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'contentRecyclerView'", RecyclerView.class);
    target.modeIcon = Utils.findRequiredViewAsType(source, R.id.mode_icon, "field 'modeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchableChronicleTemplateSpinner target = this.target;
    // A second unbind finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.currentTemplateTextView = null;
    target.searchBar = null;
    target.contentRecyclerView = null;
    target.modeIcon = null;
  }
}
