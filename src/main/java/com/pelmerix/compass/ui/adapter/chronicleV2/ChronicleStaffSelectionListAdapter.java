/*
 * Lists staff users by preferred name with a search filter. data holds the full set and
 * filteredData the visible subset; filter rebuilds filteredData from data, and setData replaces
 * both. A tap on a row's title reports the view and the row's adapter position, which indexes into
 * getCurrentData, not the full list.
 */
package com.pelmerix.compass.ui.adapter.chronicleV2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;

import java.util.ArrayList;
import java.util.List;

public class ChronicleStaffSelectionListAdapter extends RecyclerView.Adapter<ChronicleStaffSelectionListAdapter.ViewHolder> {

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    private ClickListener clickListener;
    private TextView textView;

    private List<User> data;
    private List<User> filteredData;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chronicle_template_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(layoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        //Get the current user
        User item = filteredData.get(i);
        viewHolder.itemTitle.setText(item.getPreferredName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView itemTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.template_name_text_view);

            // setClickListener must be called before any tap, since clickListener is used without
            // a null check.
            itemTitle.setOnClickListener(view -> {
                clickListener.itemClicked(view, getAdapterPosition());
            });
        }

        @Override
        public void onClick(View view) {
        }
    }

    public ChronicleStaffSelectionListAdapter(List<User> data) {
        this.data = data;
        // A separate copy, so clearing filteredData in filter never empties data.
        this.filteredData = new ArrayList<>(data);
    }

    public void filter(String query) {
        filteredData.clear();

        // An empty query restores every user; otherwise matching is a case-insensitive substring
        // test, so "AN" matches both "Anna" and "Dan". Every preferred name must be non-null.
        if (query.isEmpty()) {
            filteredData.addAll(data);
        } else {
            for (User user : data) {
                String preferredName = user.getPreferredName().toLowerCase();
                String searchValue = query.toLowerCase();
                if (preferredName.contains(searchValue)) {
                    filteredData.add(user);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live filtered list, the one that click positions refer to.
     */
    public List<User> getCurrentData() {
        return filteredData;
    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces both lists, so any filter applied earlier is dropped.
     */
    public void setData(ArrayList<User> templates) {
        this.data = templates;
        this.filteredData = new ArrayList<>(templates);

        notifyDataSetChanged();
    }
}
