/*
 * Binds nine views of the parent-approval detail layout to a ParentApprovalDetailFragment. These
 * are a main container, five text views for the approval's details, and a list, progress bar and
 * empty-state text for missed activities. The constructor performs every lookup in order and stops
 * at the first id that is missing or has the wrong type, leaving earlier fields set. unbind nulls
 * all nine and can run only once.
 */
package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

public class ParentApprovalDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the local copy in unbind keeps the fragment reachable
   * after this field is cleared.
   */
  private ParentApprovalDetailFragment target;

  public ParentApprovalDetailFragment_ViewBinding(ParentApprovalDetailFragment target,
      View source) {
    this.target = target;

    target.mainContentFrame = Utils.findRequiredViewAsType(source, R.id.linear_main_content, "field 'mainContentFrame'", LinearLayout.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.text_reason, "field 'reason'", TextView.class);
    target.enteredBy = Utils.findRequiredViewAsType(source, R.id.text_entered, "field 'enteredBy'", TextView.class);
    target.enteredOn = Utils.findRequiredViewAsType(source, R.id.text_entered_on, "field 'enteredOn'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'start'", TextView.class);
    target.finish = Utils.findRequiredViewAsType(source, R.id.text_finish, "field 'finish'", TextView.class);
    target.missedActivitiesRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_parent_approval, "field 'missedActivitiesRecycler'", RecyclerView.class);
    target.missedActivitiesProgress = Utils.findRequiredViewAsType(source, R.id.progress_missed_activities, "field 'missedActivitiesProgress'", ProgressBar.class);
    target.noActivitiesMissedText = Utils.findRequiredViewAsType(source, R.id.text_no_activities_missed, "field 'noActivitiesMissedText'", TextView.class);
  }

  @Override
  public void unbind() {
    ParentApprovalDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first means a second unbind hits the guard above, even if clearing
    // the fields below were interrupted.
    this.target = null;

    target.mainContentFrame = null;
    target.reason = null;
    target.enteredBy = null;
    target.enteredOn = null;
    target.start = null;
    target.finish = null;
    target.missedActivitiesRecycler = null;
    target.missedActivitiesProgress = null;
    target.noActivitiesMissedText = null;
  }
}
