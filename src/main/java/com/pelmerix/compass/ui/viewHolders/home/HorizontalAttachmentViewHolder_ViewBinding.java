/*
 * Binds the one attachment ImageView of an item view to the holder by id and clears it in unbind.
 * The layout must contain that id as an ImageView, and unbind succeeds only once per binding
 * instance.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class HorizontalAttachmentViewHolder_ViewBinding implements Unbinder {
  private HorizontalAttachmentViewHolder target;

  public HorizontalAttachmentViewHolder_ViewBinding(HorizontalAttachmentViewHolder target,
      View source) {
    this.target = target;

    target.attachmentImageView = Utils.findRequiredViewAsType(source, R.id.attachmentImage, "field 'attachmentImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    HorizontalAttachmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentImageView = null;
  }
}
