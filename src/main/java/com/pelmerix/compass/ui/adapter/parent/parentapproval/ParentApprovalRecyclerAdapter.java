/*
 * Lists ParentApproval records, showing null entries as loading-more rows and every other entry as
 * a card with start, finish, status text and an optional approver line. The items are copied into
 * an internal list when the adapter is built and replaced wholesale by updateApprovals. The
 * Context used for resource strings is captured when an approval row is first created, so binding
 * depends on onCreateViewHolder having run for an item view. Taps on a row are passed, with the
 * adapter position, to the listener set through setClickListener.
 */
package com.pelmerix.compass.ui.adapter.parent.parentapproval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.parentapprovals.ParentApproval;
import com.pelmerix.compass.util.helpers.AdapterHelper;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class ParentApprovalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 0;
    private final int VIEW_LOADING = 1;
    /**
     * This is the adapter's own copy, so later edits to the caller's list only show up through
     * updateApprovals.
     */
    private ArrayList<ParentApproval> approvals = new ArrayList<>();
    private ClickListener clickListener;
    private Context context;

    public ParentApprovalRecyclerAdapter(ArrayList<ParentApproval> approvals) {
        this.approvals.addAll(approvals);
    }

    @Override
    public int getItemCount() {
        return approvals.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row: for example, [a, b, null] shows two approval cards
        // followed by one loading view.
        return this.approvals.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows come from AdapterHelper and have nothing to bind, so they are left exactly
        // as they were created.
        if(holder instanceof ParentApprovalHolder == false) {
            return;
        }

        //Populate a parent approval record
        ParentApproval approval = approvals.get(position);

        ParentApprovalHolder approvalViewHolder = (ParentApprovalHolder) holder;
        approvalViewHolder.startTime.setText(this.context.getResources().getText(R.string.start_colon) + " " + approval.getStart());

        approvalViewHolder.finishTime.setText(this.context.getResources().getText(R.string.finish_colon) + " " + approval.getFinish());

        approvalViewHolder.type.setText(approval.getExtendedStatusShortText());

        // Null or blank approver text hides the line. Both branches set the visibility because a
        // recycled holder keeps whatever state its previous item left.
        if (StringHelper.IsNullOrWhitespace(approval.getApproverUserText())) {
            approvalViewHolder.enterBy.setVisibility(View.GONE);
        } else {
            approvalViewHolder.enterBy.setVisibility(View.VISIBLE);

            approvalViewHolder.enterBy.setText(this.context.getResources().getText(R.string.entered_by) +
                    " " + approval.getApproverUserText());
        }

        //Expand and contract the main item
        if (position == -1) {
            approvalViewHolder.expandedSection.setVisibility(View.VISIBLE);
        } else {
            approvalViewHolder.expandedSection.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_LOADING) {
            // The view returned here is not a ParentApprovalHolder, which is why onBindViewHolder
            // checks the holder type before casting.
            return AdapterHelper.GetLoadingMoreView(parent);
        }

        //Instatiate the view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_parent_approval_item, parent, false);

        //Set the context
        this.context = parent.getContext();

        //Instantiate and return the ParentApprovalHolder instance
        return new ParentApprovalHolder(view);
    }

    public void setClickListener(ParentApprovalRecyclerAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void updateApprovals(final ArrayList<ParentApproval> updatedApprovals) {
        // The same list object is cleared and refilled, so the reference held since construction
        // stays in use.
        notifyItemRangeRemoved(0, this.approvals.size());
        this.approvals.clear();

        this.approvals.addAll(updatedApprovals);
        notifyDataSetChanged();
    }

    class ParentApprovalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView startTime;
        TextView finishTime;
        TextView type;
        LinearLayout expandedSection;
        LinearLayout activitiesMissed;
        TextView enterBy;

        public ParentApprovalHolder(View itemView) {
            super(itemView);

            startTime = (TextView) itemView.findViewById(R.id.text_approval_start_time);
            finishTime = (TextView) itemView.findViewById(R.id.text_approval_finish_time);
            type = (TextView) itemView.findViewById(R.id.text_approval_type);
            expandedSection = (LinearLayout) itemView.findViewById(R.id.linear_expanded_section);
            activitiesMissed = (LinearLayout) itemView.findViewById(R.id.linear_missed_activities);
            enterBy = (TextView) itemView.findViewById(R.id.text_approval_enter_by);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position rather than the position it was bound
            // with.
            clickListener.onClick(view, getAdapterPosition());
        }
    }

    public interface ClickListener {
        void onClick(View v, int position);
    }
}
