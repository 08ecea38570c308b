/*
 * Lists roll flags as rows, each with a text description and a small icon loaded over the network.
 * The constructor reads the signed-in user from stored preferences once and keeps the school's
 * host name for building every row's icon URL. A stored user with a school must therefore exist
 * before construction.
 */
package com.pelmerix.compass.ui.adapter.userprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.rolls.RollFlag;
import com.pelmerix.compass.util.managers.PreferencesManager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FlagListInfoAdapter extends ArrayAdapter<RollFlag> {

    private String fqdn;

    public FlagListInfoAdapter(Context context, ArrayList<RollFlag> flags) {
        // A layout id of 0 is passed because getView inflates its own row layout, so the
        // superclass never inflates rows.
        super(context, 0, flags);
        PreferencesManager manager = new PreferencesManager(getContext());
        User user = manager.getUserFromPrefs();
        fqdn = user.getSchool().getFqdn();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            // If there's no view to re-use, inflate a brand new view for row
            view = LayoutInflater.from(getContext()).inflate(R.layout.flag_list_item, parent, false);
        }

        ImageView img = (ImageView) view.findViewById(R.id.flag_image);
        TextView txt = (TextView) view.findViewById(R.id.flag_text);

        RollFlag flag = getItem(position);
        // Only line breaks written exactly as "<br />" become newlines, and any other markup stays
        // as plain text.
        txt.setText(flag.getDescription().replace("<br />", "\n"));

        if ( getContext() == null)
            return img;

        img.setPadding(0, 0, 5, 0);

        // Load the 20x20 flag icon from the school's server
        Picasso.with(getContext()).load(SoftwareEnvironments.getHttpOrHttps(getContext())+ fqdn + "/Assets/Pix/roll/mobile/" + flag.getUrl())
                .resize(20, 20).centerCrop().into(img);

        return view;
    }
}
