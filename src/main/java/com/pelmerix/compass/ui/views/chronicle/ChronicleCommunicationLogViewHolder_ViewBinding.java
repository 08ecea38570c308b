/*
 * Binds the five TextView fields of a ChronicleCommunicationLogViewHolder to views found by id
 * under a source view, and clears them again. The constructor does all lookups at once. unbind
 * then nulls every field and refuses a second call, so the holder's view references last exactly
 * as long as this binding.
 */
package com.pelmerix.compass.ui.views.chronicle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ChronicleCommunicationLogViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound; unbind sets it to null, and that null is what marks the binding
   * as cleared.
   */
  private ChronicleCommunicationLogViewHolder target;

  public ChronicleCommunicationLogViewHolder_ViewBinding(ChronicleCommunicationLogViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not a TextView, and the
    // quoted field name appears in that error.
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.communication_status_text_view, "field 'statusTextView'", TextView.class);
    target.sentDateTextView = Utils.findRequiredViewAsType(source, R.id.sent_date, "field 'sentDateTextView'", TextView.class);
    target.sentByTextView = Utils.findRequiredViewAsType(source, R.id.sent_by_text_view, "field 'sentByTextView'", TextView.class);
    target.recipientsTextView = Utils.findRequiredViewAsType(source, R.id.recipients_text_view, "field 'recipientsTextView'", TextView.class);
    target.involvedStudentTextView = Utils.findRequiredViewAsType(source, R.id.involved_student_text_view, "field 'involvedStudentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChronicleCommunicationLogViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTextView = null;
    target.sentDateTextView = null;
    target.sentByTextView = null;
    target.recipientsTextView = null;
    target.involvedStudentTextView = null;
  }
}
