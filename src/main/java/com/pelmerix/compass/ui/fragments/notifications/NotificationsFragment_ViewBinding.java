/*
 * Connects a NotificationsFragment to four views in its inflated layout: the list, the empty-state
 * text, a loading container and the swipe-to-refresh wrapper. Construction assigns them; unbind
 * reverses this and rejects a repeated call.
 */
package com.pelmerix.compass.ui.fragments.notifications;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    target.notificationList = Utils.findRequiredViewAsType(source, R.id.notificationList, "field 'notificationList'", RecyclerView.class);
    target.noNotification = Utils.findRequiredViewAsType(source, R.id.noNotification, "field 'noNotification'", TextView.class);
    // The progress indicator here is a LinearLayout, so the fragment's progressBar field must be
    // declared as LinearLayout or a supertype of it for this assignment to compile.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", LinearLayout.class);
    target.refreshNotification = Utils.findRequiredViewAsType(source, R.id.refreshNotification, "field 'refreshNotification'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the fields, so the guard above catches any later call.
    this.target = null;

    target.notificationList = null;
    target.noNotification = null;
    target.progressBar = null;
    target.refreshNotification = null;
  }
}
