/*
 * Binds the title, data and received-date TextViews and the enclosing CardView of a notification
 * row to a NotificationViewHolder, and nulls those four fields again on unbind.
 */
package com.pelmerix.compass.ui.viewHolders.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationViewHolder target;

  /**
   * A missing id or a view of the wrong class makes the constructor throw partway, with the
   * earlier fields already assigned.
   */
  public NotificationViewHolder_ViewBinding(NotificationViewHolder target, View source) {
    this.target = target;

    target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notificationTitle, "field 'notificationTitle'", TextView.class);
    target.notificationData = Utils.findRequiredViewAsType(source, R.id.notificationData, "field 'notificationData'", TextView.class);
    target.receivedDate = Utils.findRequiredViewAsType(source, R.id.receivedDate, "field 'receivedDate'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    NotificationViewHolder target = this.target;
    // Once target is null, every later unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationTitle = null;
    target.notificationData = null;
    target.receivedDate = null;
    target.cardView = null;
  }
}
