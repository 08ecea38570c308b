/*
 * Shows learning task responses as attachment rows, each labelled with the response's file name,
 * and reports taps on a row through a ClickListener. onCreateViewHolder inflates
 * generic_attachment_item into a ResponseHolder. onBindViewHolder fills that holder's title from
 * the list entry at the same position. Each holder sends its clicks, with its adapter position, to
 * the listener given to setClickListener.
 */
package com.pelmerix.compass.ui.adapter.learningtasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentTeacherResponse;

import java.util.ArrayList;

public class LearningTaskTeacherResponseRecyclerAdapter extends RecyclerView.Adapter<LearningTaskTeacherResponseRecyclerAdapter.ResponseHolder> {

    /**
     * The list passed to the constructor. It may be null, and getItemCount treats a null list as
     * an empty one.
     */
    private final ArrayList<LearningTaskStudentTeacherResponse> taskResponses;
    /**
     * Must be set before any row is tapped, because onClick calls it directly.
     */
    private ClickListener clickListener;

    @Override
    public void onBindViewHolder(ResponseHolder holder, int position) {
        LearningTaskStudentTeacherResponse response = taskResponses.get(position);
        holder.title.setText(response.getFileName());
    }

    @Override
    public ResponseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_attachment_item, parent, false);
        ResponseHolder rh = new ResponseHolder(view);
        return rh;
    }

    public LearningTaskTeacherResponseRecyclerAdapter(ArrayList<LearningTaskStudentTeacherResponse> taskResponses)  {
        this.taskResponses = taskResponses;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return taskResponses == null ? 0 : taskResponses.size();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ResponseHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView title;

        public ResponseHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_attachment_name);
            // The holder itself handles the click, so each row reports its own position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is the row's current position in the adapter, which is also its
            // index in the response list.
            clickListener.itemClicked(view, getAdapterPosition());
        }
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }
}
