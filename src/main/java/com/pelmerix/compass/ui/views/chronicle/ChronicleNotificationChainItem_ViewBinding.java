/*
 * Attaches an approver-chain row's image, name, status, separator and delete-icon views to a
 * ChronicleNotificationChainItem by id, and detaches them on unbind. Binding happens once in the
 * constructor. unbind nulls each field and throws if it is called again.
 */
package com.pelmerix.compass.ui.views.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChronicleNotificationChainItem_ViewBinding implements Unbinder {
  private ChronicleNotificationChainItem target;

  public ChronicleNotificationChainItem_ViewBinding(ChronicleNotificationChainItem target,
      View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing under source or the found view cannot be cast
    // to the requested class.
    target.circleImage = Utils.findRequiredViewAsType(source, R.id.circle_image, "field 'circleImage'", CircleImageView.class);
    target.approverNameTextArea = Utils.findRequiredViewAsType(source, R.id.approver_name_text_area, "field 'approverNameTextArea'", TextView.class);
    target.approvalStatusText = Utils.findRequiredViewAsType(source, R.id.approval_status_text, "field 'approvalStatusText'", TextView.class);
    // The separator is bound as a plain View with no cast, so its layout element may be any view
    // type.
    target.separatorListItem = Utils.findRequiredView(source, R.id.separator, "field 'separatorListItem'");
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.deleteIcon, "field 'deleteIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChronicleNotificationChainItem target = this.target;
    // Guards against a double unbind; the target reference is cleared right after, making this
    // check the only record of state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImage = null;
    target.approverNameTextArea = null;
    target.approvalStatusText = null;
    target.separatorListItem = null;
    target.deleteIcon = null;
  }
}
