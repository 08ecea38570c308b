/*
 * Lists a student's submitted files with their timestamps and forwards row taps to a listener. The
 * adapter keeps its own copy of the submissions, filled at construction and replaced by
 * updateSubmissions.
 */
package com.pelmerix.compass.ui.adapter.learningtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentSubmission;

import java.util.ArrayList;

public class LearningTaskSubmissionAdapter extends RecyclerView.Adapter<LearningTaskSubmissionAdapter.LearningTaskSubmissionHolder>
{
    private ArrayList<LearningTaskStudentSubmission> items;
    private ClickListener clickListener;

    class LearningTaskSubmissionHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        TextView name;
        TextView date;

        public LearningTaskSubmissionHolder(View itemView)
        {
            super(itemView);
            // Reuses the attachment item ids: the name view shows the file name and the other view
            // shows the timestamp.
            name = (TextView) itemView.findViewById(AppResources.id.text_attachment_name);
            date = (TextView) itemView.findViewById(AppResources.id.text_attachment_other);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Reports the row's current adapter position.
            clickListener.itemClicked(v, this.getAdapterPosition());
        }
    }

    public LearningTaskSubmissionAdapter(ArrayList<LearningTaskStudentSubmission> submissions)
    {
        // Copies the entries, so later changes to the caller's list do not reach the adapter. A
        // null argument gives an empty list.
        items = new ArrayList<>();
        if(submissions != null)
            items.addAll(submissions);
    }

    @Override
    public LearningTaskSubmissionHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(AppResources.layout.fragment_learning_task_submission_item, parent, false);
        return new LearningTaskSubmissionHolder(view);
    }

    @Override
    public void onBindViewHolder(LearningTaskSubmissionHolder holder, int position)
    {
        LearningTaskStudentSubmission submission = items.get(position);
        holder.name.setText(submission.getFileName());
        holder.date.setText(submission.getTimestamp());
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    public void setClickListener(ClickListener listener)
    {
        clickListener = listener;
    }

    public void updateSubmissions(ArrayList<LearningTaskStudentSubmission> submissions)
    {
        if(items == null)
            items = new ArrayList<>();
        // A null or empty argument leaves the current items and skips the refresh. For example,
        // passing an empty list when three items are shown keeps those three on screen.
        if(submissions != null && submissions.size() > 0)
        {
            items.clear();
            items.addAll(submissions);
            notifyDataSetChanged();
        }
    }

    public interface ClickListener
    {
        void itemClicked(View v, int postion);
    }
}
