/*
 * Finds the ReactRootView from the React Native library by id under the item view and stores it on
 * the holder. unbind nulls that single field and throws if the binding was already cleared.
 */
package com.pelmerix.compass.ui.viewHolders.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.react.ReactRootView;
import com.pelmerix.compass.R;

public class NewParentExperienceNewsFeed_ViewBinding implements Unbinder {
  private NewParentExperienceNewsFeed target;

  public NewParentExperienceNewsFeed_ViewBinding(NewParentExperienceNewsFeed target,
      View source) {
    this.target = target;

    target.reactRootView = Utils.findRequiredViewAsType(source, R.id.reactRootView, "field 'reactRootView'", ReactRootView.class);
  }

  @Override
  public void unbind() {
    NewParentExperienceNewsFeed target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reactRootView = null;
  }
}
