/*
 * Binds six views of the file upload dialog found under a supplied view: the attachment list, the
 * template selector card, two image buttons for photo and file, an empty-state text and a done
 * text. unbind releases them by nulling the same six fields, and it can run only once.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class GenericFileUploadDialog_ViewBinding implements Unbinder {
  private GenericFileUploadDialog target;

  public GenericFileUploadDialog_ViewBinding(GenericFileUploadDialog target, View view) {
    this.target = target;

    // Lookups run in this order, so the first missing or mistyped view aborts construction before
    // the later fields are set, leaving those fields unassigned.
    target.attachmentRecycler = Utils.findRequiredViewAsType(view, R.id.attachmentRecycler, "field 'attachmentRecycler'", RecyclerView.class);
    target.templateSelector = Utils.findRequiredViewAsType(view, R.id.templateSelector, "field 'templateSelector'", CardView.class);
    target.takePhoto = Utils.findRequiredViewAsType(view, R.id.takePhoto, "field 'takePhoto'", ImageButton.class);
    target.addFile = Utils.findRequiredViewAsType(view, R.id.addFile, "field 'addFile'", ImageButton.class);
    target.emptyText = Utils.findRequiredViewAsType(view, R.id.emptyText, "field 'emptyText'", TextView.class);
    target.done = Utils.findRequiredViewAsType(view, R.id.done, "field 'done'", TextView.class);
  }

  @Override
  public void unbind() {
    GenericFileUploadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentRecycler = null;
    target.templateSelector = null;
    target.takePhoto = null;
    target.addFile = null;
    target.emptyText = null;
    target.done = null;
  }
}
