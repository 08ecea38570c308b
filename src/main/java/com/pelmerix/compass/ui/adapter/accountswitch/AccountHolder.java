/*
 * Holds the views of one row in the account-switch list so an adapter can bind a user's name,
 * school, image and layout sections without searching the view tree again. It also declares the
 * two callbacks that report a row's position back, the click one also carrying an organisation
 * user id and fqdn.
 */
package com.pelmerix.compass.ui.adapter.accountswitch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountHolder extends RecyclerView.ViewHolder{
    TextView name;
    TextView schoolName;
    CircleImageView userImage;
    LinearLayout contextSelectionLayout;
    LinearLayout cardLinearLayout;
    LinearLayout notificationBadgeLayout;

    /**
     * The lookups run once per holder, and any id missing from the inflated layout leaves its
     * field null.
     */
    public AccountHolder(View view) {
        super(view);

        name = view.findViewById(R.id.account_switch_user_name_textView);
        schoolName = view.findViewById(R.id.account_switch_user_school_textView);
        userImage = view.findViewById(R.id.account_switch_user_image_imageView);
        contextSelectionLayout = view.findViewById(R.id.account_switch_user_context_selection);
        cardLinearLayout = view.findViewById(R.id.account_switch_user_linear_layout);
        notificationBadgeLayout = view.findViewById(R.id.notification_badge);
    }

    public interface LongClickListener {
        void itemLongClicked(View view, int position);
    }

    public interface ClickListener {
        void itemClicked(View view, int position, int organisationUserId, String fqdn);
    }
}
