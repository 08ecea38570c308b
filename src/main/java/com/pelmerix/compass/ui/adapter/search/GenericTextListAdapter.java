/*
 * Lists strings, each row with an optional clear icon and a tap action on its text. Removing a row
 * takes it out of currentResults, animates the removal and passes the row's former index and text
 * to the RemovedItemListener. Tapping the text hands the current position and the text to the
 * DownloadAttachmentListener. The constructor keeps the given list by reference and currentResults
 * is public, so both sides see every change.
 */
package com.pelmerix.compass.ui.adapter.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.viewHolders.GenericTextHolder;
import com.pelmerix.compass.util.customCallbacks.DownloadAttachmentListener;
import com.pelmerix.compass.util.customCallbacks.RemovedItemListener;

import java.util.ArrayList;

public class GenericTextListAdapter extends RecyclerView.Adapter<GenericTextHolder> {
    private RemovedItemListener removeListener;
    private DownloadAttachmentListener downloadAttachmentListener;
    private Activity activity;
    public ArrayList<String> currentResults;
    private boolean showCleanButton;

    public GenericTextListAdapter(Activity activity, ArrayList<String> currentResults, RemovedItemListener removeListener, DownloadAttachmentListener downloadAttachmentListener, boolean showCleanButton){
        this.activity = activity;
        this.currentResults = currentResults == null ? new ArrayList<>() : currentResults;
        this.downloadAttachmentListener = downloadAttachmentListener;
        this.showCleanButton = showCleanButton;
        this.removeListener = removeListener;
    }

    /**
     * Duplicates are found with equals called on result, so result must not be null; an equal
     * string already listed leaves the list unchanged.
     */
    public void add(String result){
        boolean alreadyExists = false;
        for(String st : currentResults){
            if (result.equals(st)){
                alreadyExists = true;
                break;
            }
        }

        if (!alreadyExists){
            currentResults.add(result);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GenericTextHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View linearLayout = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.generic_text_result_layout, viewGroup, false);
        GenericTextHolder holder = new GenericTextHolder(linearLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GenericTextHolder holder, int i) {
        // The text is captured at bind time, and both click listeners below reuse it.
        final String fileName = currentResults.get(holder.getAdapterPosition());
        holder.text.setText(fileName);

        // When removal is off, the icon's image, visibility and listener are left as the layout
        // inflates them.
        if (showCleanButton){
            holder.rightImage.setImageResource(AppResources.drawable.ic_clear_black_24dp);
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightImage.setOnClickListener(v -> {
                // The position is read when tapped; NO_POSITION, seen while a row is being
                // removed, is ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                currentResults.remove(index);
                notifyItemRemoved(index);

                if (removeListener != null){
                    // index is the row's position before removal, and fileName is the text bound
                    // to that row.
                    removeListener.onRemovedItem(index, fileName);
                }
            });
        }

        // Set on every bind, replacing the listener from the holder's previous row.
        holder.text.setOnClickListener(v -> {
            // Passes the position at tap time, which can differ from the bind-time position if
            // rows have been removed since.
            if (downloadAttachmentListener != null) downloadAttachmentListener.onSelectedItem(holder.getAdapterPosition(), fileName);
        });
    }

    @Override
    public int getItemCount() {
        return currentResults.size();
    }
}
