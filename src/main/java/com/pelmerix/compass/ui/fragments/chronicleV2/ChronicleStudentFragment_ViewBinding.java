/*
 * Fills seven ChronicleStudentFragment fields for a student search screen by looking up each id in
 * the given root view. The fields cover an autocomplete box inside a card, a list of selected
 * students, two icons and an empty-state text. unbind nulls them all again. Construction must come
 * before unbind, and a second unbind throws.
 */
package com.pelmerix.compass.ui.fragments.chronicleV2;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ChronicleStudentFragment_ViewBinding implements Unbinder {
  private ChronicleStudentFragment target;

  public ChronicleStudentFragment_ViewBinding(ChronicleStudentFragment target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.container_view, "field 'containerView'", LinearLayout.class);
    // The card around the search box is bound apart from the box itself, so the fragment can reach
    // the container and the text field as two objects.
    target.studentSearchAutoCompleteLayout = Utils.findRequiredViewAsType(source, R.id.studentSearchAutoCompleteLayout, "field 'studentSearchAutoCompleteLayout'", CardView.class);
    target.studentSearchAutoComplete = Utils.findRequiredViewAsType(source, R.id.studentSearchAutoComplete, "field 'studentSearchAutoComplete'", AutoCompleteTextView.class);
    target.selectedStudentRecycler = Utils.findRequiredViewAsType(source, R.id.selectedStudentRecycler, "field 'selectedStudentRecycler'", RecyclerView.class);
    // search_icon and settings_cog_icon use underscores while most other ids here use camel case,
    // so each string must be spelled exactly as in the layout.
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.settingsCogIcon = Utils.findRequiredViewAsType(source, R.id.settings_cog_icon, "field 'settingsCogIcon'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChronicleStudentFragment target = this.target;
    // A null target means unbind has already run, since the next step clears it; calling it twice
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.studentSearchAutoCompleteLayout = null;
    target.studentSearchAutoComplete = null;
    target.selectedStudentRecycler = null;
    target.searchIcon = null;
    target.settingsCogIcon = null;
    target.emptyText = null;
  }
}
