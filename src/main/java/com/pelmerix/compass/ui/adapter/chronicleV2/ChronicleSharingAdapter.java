/*
 * Spinner adapter that shows each sharing type by its UI name instead of its default string form.
 * Both the closed spinner and the open dropdown go through createView, which reuses convertView
 * when given, otherwise inflates the platform's simple dropdown item layout, and sets the text of
 * its single text view.
 */
package com.pelmerix.compass.ui.adapter.chronicleV2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmerix.compass.model.chronicle.enums.ChronicleSharingType;

public class ChronicleSharingAdapter extends ArrayAdapter<ChronicleSharingType> {

    private LayoutInflater inflater;

    public ChronicleSharingAdapter(Context context, ChronicleSharingType[] entries) {
        // Resource id 0 is passed because createView inflates its own layout instead of one chosen
        // by ArrayAdapter.
        super(context, 0, entries);
        inflater = LayoutInflater.from(context);
    }

    private View createView(int position, View convertView, ViewGroup parent) {
        final View view = convertView == null ? inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) : convertView;

        ChronicleSharingType item = getItem(position);
        if (item != null) {
            // The dropdown item layout holds a single TextView
            TextView itemView = view.findViewById(android.R.id.text1);
            itemView.setText(item.getUiName());
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }
}
