/*
 * Connects four views of the download progress dialog (container, title, message and cancel
 * button) to the dialog's fields and releases them on unbind. Callers either pass an explicit root
 * view or let the one-argument constructor use the dialog window's decor view, and both routes end
 * in the same lookups.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class CustomCompassFileDownloaderProgressDialog_ViewBinding implements Unbinder {
  private CustomCompassFileDownloaderProgressDialog target;

  public CustomCompassFileDownloaderProgressDialog_ViewBinding(CustomCompassFileDownloaderProgressDialog target) {
    // Searches the whole window hierarchy, so the dialog's content views must already be in place
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CustomCompassFileDownloaderProgressDialog_ViewBinding(CustomCompassFileDownloaderProgressDialog target, View source) {
    this.target = target;

    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loadingContainer, "field 'loadingContainer'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.loading_dialog_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.loading_dialog_message, "field 'messageTextView'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.loading_dialog_cancel_button, "field 'cancelButton'", Button.class);
  }

  @Override
  public void unbind() {
    CustomCompassFileDownloaderProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw rather than null the fields a
    // second time.
    this.target = null;

    target.loadingContainer = null;
    target.titleTextView = null;
    target.messageTextView = null;
    target.cancelButton = null;
  }
}
