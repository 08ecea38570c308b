/*
 * Shows a list of Instance records, one row per entry, each showing the activity code and a
 * start-to-finish time range. The caller's list is stored as given and read at bind time, so edits
 * to it appear only after the adapter is notified. Each row is inflated from one layout, and the
 * holder looks up its two text views once.
 */
package com.pelmerix.compass.ui.adapter.parent.parentapproval;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.instance.Instance;

import java.util.ArrayList;

public class ParentApprovalMissedActivitiesRecyclerAdapter extends RecyclerView.Adapter<ParentApprovalMissedActivitiesRecyclerAdapter.MissedActivitiesHolder> {
    private final ArrayList<Instance> instances;

    @Override
    public ParentApprovalMissedActivitiesRecyclerAdapter.MissedActivitiesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_parent_approval_missed_activities_item, parent, false);

        return new MissedActivitiesHolder(view);
    }

    public ParentApprovalMissedActivitiesRecyclerAdapter(ArrayList<Instance> instances) {
        this.instances = instances;
    }

    @Override
    public void onBindViewHolder(final ParentApprovalMissedActivitiesRecyclerAdapter.MissedActivitiesHolder missedActivitiesHolder, final int i) {
        Instance instance = instances.get(i);

        missedActivitiesHolder.activityName.setText(instance.getActivityCode());
        missedActivitiesHolder.activityTimes.setText(getTimePeriodString(instance));
    }

    private SpannableString getTimePeriodString(Instance instance) {
        // With a start of 9:00 and a finish of 10:00 this gives "9:00 -> 10:00", built from the
        // string forms of both values; no spans are attached.
        SpannableString ss= new SpannableString(instance.getStart() + " -> " + instance.getFinish());

        return ss;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception, so the adapter can exist before any
        // data is passed in.
        return this.instances != null ? this.instances.size() : 0;
    }

    class MissedActivitiesHolder extends RecyclerView.ViewHolder {
       TextView activityName;
       TextView activityTimes;

        /**
         * The views are found once per inflated row, so each later bind only sets their text.
         */
        public MissedActivitiesHolder(View itemView) {
            super(itemView);
            this.activityName = (TextView) itemView.findViewById(R.id.text_activity_name);
            this.activityTimes = (TextView) itemView.findViewById(R.id.text_activity_times);
        }
    }
}
