/*
 * Wires the views of a user profile dashboard layout into fields of the fragment passed in, and
 * later clears them. The constructor looks up eleven views by id under the given root view and
 * stores each on the fragment, typed as its expected widget class. unbind then sets those same
 * eleven fields back to null. The constructor must run before the fragment uses the fields, and
 * unbind succeeds only once per instance.
 */
package com.pelmerix.compass.ui.fragments.userprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class UserProfileDashboardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which marks the bindings as
   * cleared.
   */
  private UserProfileDashboardFragment target;

  public UserProfileDashboardFragment_ViewBinding(UserProfileDashboardFragment target,
      View source) {
    this.target = target;

    // Each lookup searches the view tree under source for the id. It throws an exception naming
    // the field from the quoted description if the id is absent or the view is not of the given
    // class, so a layout missing any of these ids cannot be bound.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.image_user_image, "field 'userImage'", ImageView.class);
    target.searchedUserName = Utils.findRequiredViewAsType(source, R.id.text_searched_user_name, "field 'searchedUserName'", TextView.class);
    target.userDetails = Utils.findRequiredViewAsType(source, R.id.text_user_details, "field 'userDetails'", TextView.class);
    target.groups = Utils.findRequiredViewAsType(source, R.id.text_groups, "field 'groups'", TextView.class);
    target.userGroups = Utils.findRequiredViewAsType(source, R.id.text_user_groups, "field 'userGroups'", TextView.class);
    target.ids = Utils.findRequiredViewAsType(source, R.id.text_ids, "field 'ids'", TextView.class);
    target.userIds = Utils.findRequiredViewAsType(source, R.id.text_user_ids, "field 'userIds'", TextView.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.text_user_email, "field 'userEmail'", TextView.class);
    target.linearFlags = Utils.findRequiredViewAsType(source, R.id.linear_flags, "field 'linearFlags'", LinearLayout.class);
    target.personalDetailsCard = Utils.findRequiredViewAsType(source, R.id.personal_details, "field 'personalDetailsCard'", CardView.class);
    target.rollStripeCard = Utils.findRequiredViewAsType(source, R.id.roll_stripe_card, "field 'rollStripeCard'", CardView.class);
  }

  @Override
  public void unbind() {
    UserProfileDashboardFragment target = this.target;
    // A second call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.searchedUserName = null;
    target.userDetails = null;
    target.groups = null;
    target.userGroups = null;
    target.ids = null;
    target.userIds = null;
    target.userEmail = null;
    target.linearFlags = null;
    target.personalDetailsCard = null;
    target.rollStripeCard = null;
  }
}
