/*
 * Lists school search results by name, one row for each SchoolSearchResult held by the
 * ArrayAdapter.
 */
package com.pelmerix.compass.ui.adapter.loginV2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.loginV2.SchoolSearchResult;

import java.util.ArrayList;

/**
 * Adapter used to display the school search results in the school selection list.
 */
public class SchoolSearchAdapter extends ArrayAdapter<SchoolSearchResult> {

    public SchoolSearchAdapter(Context context, ArrayList<SchoolSearchResult> users) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SchoolSearchResult searchResult = getItem(position);

        // A row is inflated only when no recycled view is passed in. A reused row just has its
        // text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.school_selection_list_item, parent, false);
        }


        TextView schoolName = (TextView) convertView.findViewById(R.id.schoolSelectionListItem);

        // Only the result's name is shown in the row.
        schoolName.setText(searchResult.getName());

        return convertView;
    }
}
