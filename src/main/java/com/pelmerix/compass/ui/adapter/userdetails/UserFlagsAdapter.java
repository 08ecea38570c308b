/*
 * Lists user flag strings, one per row, each with a single text view. The inflater is a static
 * field shared by all instances, and each constructor replaces it with one taken from its own
 * context.
 */
package com.pelmerix.compass.ui.adapter.userdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerix.compass.R;

public class UserFlagsAdapter extends BaseAdapter {


    private static LayoutInflater inflater =null;
    private Context context;
    private String[] userFlags;

    @Override
    public String getItem(int position){
        // A position at or past the end gives "" rather than an index exception; for example,
        // position 4 of a 4-item array.
        if (getCount() <= position){
            return "";
        }
        return userFlags[position];
    }

    public UserFlagsAdapter(Context context, String[] userFlags) {
        this.context = context;
        this.userFlags = userFlags;

        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return userFlags.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View userRestrictionView = convertView;
        // A recycled row is kept and only relabelled, and a new row is inflated only when none is
        // given.
        if (userRestrictionView == null)
            userRestrictionView = inflater.inflate(R.layout.user_flags_list_item, parent, false);

        TextView userFlagsString = (TextView)userRestrictionView.findViewById(R.id.user_flags_text);

        userFlagsString.setText(getItem(position));

        return userRestrictionView;
    }
}
