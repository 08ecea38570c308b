/*
 * Binds the student selector dialog's search card, the auto-complete field, the selected-students
 * list, an empty-state text and the done text to the dialog's fields, then nulls all five on
 * unbind. Every lookup searches the same root view passed to the constructor.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class StudentSelectorDialog_ViewBinding implements Unbinder {
  private StudentSelectorDialog target;

  public StudentSelectorDialog_ViewBinding(StudentSelectorDialog target, View view) {
    this.target = target;

    target.studentSearchAutoCompleteLayout = Utils.findRequiredViewAsType(view, R.id.studentSearchAutoCompleteLayout, "field 'studentSearchAutoCompleteLayout'", CardView.class);
    target.studentSearchAutoComplete = Utils.findRequiredViewAsType(view, R.id.studentSearchAutoComplete, "field 'studentSearchAutoComplete'", AutoCompleteTextView.class);
    target.selectedStudentRecycler = Utils.findRequiredViewAsType(view, R.id.selectedStudentRecycler, "field 'selectedStudentRecycler'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(view, R.id.emptyText, "field 'emptyText'", TextView.class);
    // The doneText field maps to the id R.id.done, not to an id of the same name.
    target.doneText = Utils.findRequiredViewAsType(view, R.id.done, "field 'doneText'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentSelectorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind reaches the check above and throws instead of
    // clearing again.
    this.target = null;

    target.studentSearchAutoCompleteLayout = null;
    target.studentSearchAutoComplete = null;
    target.selectedStudentRecycler = null;
    target.emptyText = null;
    target.doneText = null;
  }
}
