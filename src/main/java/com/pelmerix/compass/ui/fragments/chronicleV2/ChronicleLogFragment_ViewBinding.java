/*
 * Binds the two widgets of the chronicle log screen, a status text and a list, into
 * ChronicleLogFragment fields and clears them again on unbind; the constructor must come first,
 * and unbind may run only once.
 */
package com.pelmerix.compass.ui.fragments.chronicleV2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ChronicleLogFragment_ViewBinding implements Unbinder {
  private ChronicleLogFragment target;

  public ChronicleLogFragment_ViewBinding(ChronicleLogFragment target, View source) {
    this.target = target;

    // The field noLogsStatusTextView reads the id chronicle_status_message; a missing id or a view
    // there that is not a TextView stops the constructor with the library's error.
    target.noLogsStatusTextView = Utils.findRequiredViewAsType(source, R.id.chronicle_status_message, "field 'noLogsStatusTextView'", TextView.class);
    target.chronicleLogRecycler = Utils.findRequiredViewAsType(source, R.id.chronicle_log_recycler, "field 'chronicleLogRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChronicleLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noLogsStatusTextView = null;
    target.chronicleLogRecycler = null;
  }
}
