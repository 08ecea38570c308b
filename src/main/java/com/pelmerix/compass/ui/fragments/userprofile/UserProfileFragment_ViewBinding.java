/*
 * Binds a fragment's view pager and its sliding tab strip, found by id under the given root view,
 * and clears both on unbind. The field lists in the constructor and in unbind must stay in step.
 */
package com.pelmerix.compass.ui.fragments.userprofile;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  public UserProfileFragment_ViewBinding(UserProfileFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_user_profile, "field 'viewPager'", ViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_user_profile, "field 'slidingTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the null check above.
    this.target = null;

    target.viewPager = null;
    target.slidingTabLayout = null;
  }
}
