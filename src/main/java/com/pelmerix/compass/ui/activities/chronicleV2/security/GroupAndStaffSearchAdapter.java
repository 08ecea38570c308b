/*
 * Backs a searchable dropdown of role groups and staff members from one generic list. The full
 * list is kept in mItems and a copy in mFilteredItems; getCount, getItem and getView all read the
 * filtered copy, so positions refer to the current filter result. The filter matches role group
 * names and user full names by case-insensitive substring, then publishes by refilling
 * mFilteredItems in place.
 */
package com.pelmerix.compass.ui.activities.chronicleV2.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.RoleGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupAndStaffSearchAdapter<T> extends ArrayAdapter<T> implements Filterable {

    private List<T> mItems;
    public List<T> mFilteredItems;
    private Context mContext;

    public GroupAndStaffSearchAdapter(Context context, List<T> items) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, items);
        this.mContext = context;
        this.mItems = items;
        this.mFilteredItems = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return mFilteredItems.size();
    }

    @Override
    public T getItem(int position) {
        return mFilteredItems.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<T> filteredList = new ArrayList<>();

                // A null or empty query restores every item, including items that are neither
                // RoleGroup nor User.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(mItems);
                } else {
                    // Trimming happens after the emptiness check, so a query of only spaces
                    // becomes an empty pattern that every name contains; ' sci ' becomes 'sci' and
                    // matches 'Science'.
                    String filterPattern = constraint.toString().toLowerCase().trim();

                    // Items of any other type are dropped whenever the query is non-empty.
                    for (T item : mItems) {
                        if (item instanceof RoleGroup) {
                            RoleGroup group = (RoleGroup) item;
                            if (group.getName().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        } else if (item instanceof User) {
                            User user = (User) item;
                            if (user.getFullName().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        }
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list object stays the same; only its contents change before the adapter
                // notifies observers.
                mFilteredItems.clear();
                if (results.values != null) {
                    mFilteredItems.addAll((List<T>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a supplied convertView is reused and only its text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_selectable_list_item, parent, false);
        }

        T item = mFilteredItems.get(position);
        TextView textView = convertView.findViewById(android.R.id.text1);

        if (item instanceof RoleGroup) {
            RoleGroup group = (RoleGroup) item;
            textView.setText(group.getName());
        } else if (item instanceof User) {
            User user = (User) item;
            textView.setText(user.getFullName());
        }

        return convertView;
    }
}
