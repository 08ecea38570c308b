/*
 * Lists auto-suggest text results. Each row shows its text and, when present, a description, with
 * an optional clear icon that removes the row. add skips a result whose text equals one already
 * listed, and a removal reports the old index and the text to the RemovedItemListener. The
 * constructor keeps the given list by reference and currentResults is public, so changes are
 * shared with outside code.
 */
package com.pelmerix.compass.ui.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.search.AutoSuggestTextResult;
import com.pelmerix.compass.ui.viewHolders.GenericTextHolder;
import com.pelmerix.compass.util.customCallbacks.RemovedItemListener;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class GenericTextSearchListAdapter extends RecyclerView.Adapter<GenericTextHolder> {
    public ArrayList<AutoSuggestTextResult> currentResults;
    private boolean showCleanButton;
    private RemovedItemListener removeListener;

    public GenericTextSearchListAdapter(   ArrayList<AutoSuggestTextResult> currentResults, RemovedItemListener removeListener, boolean showCleanButton){
        this.currentResults = currentResults == null ? new ArrayList<>() : currentResults;
        this.showCleanButton = showCleanButton;
        this.removeListener = removeListener;
    }

    /**
     * The duplicate check compares getText values with equals, so the new result's text must not
     * be null; descriptions play no part in it.
     */
    public void add(AutoSuggestTextResult result){
        boolean alreadyExists = false;
        for(AutoSuggestTextResult st : currentResults){
            if (result.getText().equals(st.getText())){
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
        // The list is indexed by the holder's adapter position rather than by the i argument.
        final AutoSuggestTextResult result = currentResults.get(holder.getAdapterPosition());
        holder.text.setText(result.getText());

        // Both branches set visibility, so a recycled holder never keeps a description from its
        // previous row; blank or whitespace-only descriptions hide the view.
        if (!StringHelper.IsNullOrWhitespace(result.getDesc())){
            holder.desc.setText(result.getDesc());
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }

        // When removal is off, the icon keeps whatever state the layout inflates with.
        if (showCleanButton){
            holder.rightImage.setImageResource(AppResources.drawable.ic_clear_black_24dp);
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightImage.setOnClickListener(v -> {
                // The position is read when tapped, so earlier removals don't shift the target;
                // NO_POSITION, seen while a row is being removed, is ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION){
                    return;
                }
                currentResults.remove(index);
                notifyItemRemoved(index);

                if (removeListener != null){
                    // Reports the index from before the removal, with the text captured at bind
                    // time.
                    removeListener.onRemovedItem(index, result.getText());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return currentResults.size();
    }
}
