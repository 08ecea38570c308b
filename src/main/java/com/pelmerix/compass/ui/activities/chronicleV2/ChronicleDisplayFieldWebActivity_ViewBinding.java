/*
 * Binds the web view of the chronicle field display screen to the activity's field by resource id,
 * and clears that field again on unbind.
 */
package com.pelmerix.compass.ui.activities.chronicleV2;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ChronicleDisplayFieldWebActivity_ViewBinding implements Unbinder {
  private ChronicleDisplayFieldWebActivity target;

  public ChronicleDisplayFieldWebActivity_ViewBinding(ChronicleDisplayFieldWebActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ChronicleDisplayFieldWebActivity_ViewBinding(ChronicleDisplayFieldWebActivity target,
      View source) {
    this.target = target;

    target.displayFieldWebView = Utils.findRequiredViewAsType(source, R.id.displayFieldWebView, "field 'displayFieldWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ChronicleDisplayFieldWebActivity target = this.target;
    // Unbinding twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayFieldWebView = null;
  }
}
