/*
 * Lists family and relationship strings, one per row, in the contact row layout. The inflater is
 * static and shared by all instances, and every constructor overwrites it with one from its own
 * context, so all adapters inflate through the most recently given context.
 */
package com.pelmerix.compass.ui.adapter.userdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerix.compass.R;

public class UserFamilyAndRelationshipsAdapter extends BaseAdapter {

    private static LayoutInflater inflater =null;
    private Context context;
    private String[] familyAndRelationships;

    @Override
    public String getItem(int position){
        // A position at or past the array's length gives an empty string; for example, position 5
        // of a 2-item array yields "".
        if (getCount() <= position){
            return "";
        }
        return familyAndRelationships[position];
    }

    public UserFamilyAndRelationshipsAdapter(Context context, String[] familyAndRelationships) {
        this.context = context;
        this.familyAndRelationships = familyAndRelationships;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return familyAndRelationships.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View contactView = convertView;
        // Inflation happens only for a null convertView, and recycled rows just get new text.
        if (contactView == null)
            contactView = inflater.inflate(R.layout.user_contact_list_item, parent, false);

        TextView contactName = (TextView)contactView.findViewById(R.id.contact_name);

        contactName.setText(getItem(position));

        return contactView;
    }
}
