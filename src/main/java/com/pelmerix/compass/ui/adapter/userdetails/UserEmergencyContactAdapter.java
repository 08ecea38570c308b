/*
 * Shows an array of emergency contact strings as list rows built from one row layout. The inflater
 * is a static field shared by every instance, and each construction with a non-null context
 * replaces it for all of them.
 */
package com.pelmerix.compass.ui.adapter.userdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerix.compass.R;

public class UserEmergencyContactAdapter extends BaseAdapter {


    private static LayoutInflater inflater =null;
    private Context context;
    private String[] emergencyContacts;

    @Override
    public String getItem(int position){
        // A position at or past the array's length returns "" rather than throwing; for example,
        // position 2 of a 2-item array.
        if (getCount() <= position){
            return "";
        }
        return emergencyContacts[position];
    }

    public UserEmergencyContactAdapter(Context context, String[] emergencyContacts) {
        this.context = context;
        this.emergencyContacts = emergencyContacts;
        // With a null context, the shared inflater stays as an earlier instance set it, or null if
        // no instance has set it yet.
        if (context == null)
            return;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return emergencyContacts.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View contactView = convertView;
        if (contactView == null)
            contactView = inflater.inflate(R.layout.user_contact_list_item, parent, false);

        TextView contactName = (TextView)contactView.findViewById(R.id.user_access_restrictions_text);

        contactName.setText(getItem(position));

        return contactView;
    }
}
