/*
 * Shows an array of access restriction strings as list rows, each with one text view. Rows come
 * from the inflater fetched once in the constructor, and a recycled row is only given new text.
 */
package com.pelmerix.compass.ui.adapter.userdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerix.compass.R;

public class UserAccessRestrictionAdapter extends BaseAdapter {

    /**
     * Each instance holds its own inflater, taken from the context given to its constructor.
     */
    private LayoutInflater inflater =null;
    private Context context;
    private String[] userRestrictions;

    @Override
    public String getItem(int position){
        // A position at or past the end of the array gives an empty string instead of an index
        // exception; for example, position 3 of a 3-item array yields "".
        if (getCount() <= position){
            return "";
        }
        return userRestrictions[position];
    }

    public UserAccessRestrictionAdapter(Context context, String[] userRestrictions) {
        this.context = context;
        this.userRestrictions = userRestrictions;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return userRestrictions.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View userRestrictionView = convertView;
        // Any non-null convertView is reused as is, so every row is taken to be this same layout,
        // and only its text is reset.
        if (userRestrictionView == null)
            userRestrictionView = inflater.inflate(R.layout.user_access_restriction_list_item, parent, false);

        TextView userRestrictionString = (TextView)userRestrictionView.findViewById(R.id.user_access_restrictions_text);

        userRestrictionString.setText(getItem(position));

        return userRestrictionView;
    }
}
