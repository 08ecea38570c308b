/*
 * Lists the names of a task's attachments in a RecyclerView and reports taps to a listener set
 * through setClickListener. Each holder registers itself as its row's click handler and forwards
 * the row's current adapter position.
 */
package com.pelmerix.compass.ui.adapter.learningtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.learningtasks.LearningTaskAttachment;

import java.util.ArrayList;

public class LearningTaskAttachmentRecyclerAdapter
        extends RecyclerView.Adapter<LearningTaskAttachmentRecyclerAdapter.AttachmentHolder>
{
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private final ArrayList<LearningTaskAttachment> taskAttachments;
    private ClickListener clickListener;

    @Override
    public void onBindViewHolder(AttachmentHolder holder, int position)
    {
        LearningTaskAttachment attachment = taskAttachments.get(position);

        holder.title.setText(attachment.getName());
        // Set on every bind so a recycled row never shows the icon. INVISIBLE keeps the icon's
        // space in the layout.
        holder.downloadComplete.setVisibility(View.INVISIBLE);
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(AppResources.layout.generic_attachment_item, parent, false);
        return new AttachmentHolder(view);
    }


    class AttachmentHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {

        TextView title;
        ImageView downloadComplete;

        public AttachmentHolder(View itemView)
        {
            super(itemView);
            title = (TextView) itemView.findViewById(AppResources.id.text_attachment_name);
            downloadComplete = (ImageView) itemView.findViewById(AppResources.id.image_download_complete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Uses getAdapterPosition, so the reported index follows the row's current place in
            // the data rather than the position it was first bound at.
            clickListener.itemClicked(v, getAdapterPosition());
        }
    }

    public LearningTaskAttachmentRecyclerAdapter(ArrayList<LearningTaskAttachment> taskAttachments)
    {
        this.taskAttachments = taskAttachments;
    }

    @Override
    public int getItemCount()
    {
        return (taskAttachments == null) ? 0 : taskAttachments.size();
    }

    public void setClickListener(ClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public interface ClickListener
    {
        void itemClicked(View v, int position);
    }

}
