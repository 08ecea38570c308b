package com.pelmerix.compass.ui.adapter.accountswitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.ThinAuthUser;
import com.pelmerix.compass.model.account.UserPreference;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;
import com.pelmerix.compass.util.fileutil.LocalFileManager;
import com.pelmerix.compass.util.helpers.RoundImageHelper;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in accounts as cards. Each card shows one button per role, and picking a role
 * reports that role's organisation user id and fqdn to the click listener.
 */
public class AccountSwitchRecyclerAdapter extends RecyclerView.Adapter<AccountHolder> {

    private final List<ThinAuthUser> accounts;
    private Context context;
    private AccountHolder.ClickListener clickListener;
    private AccountHolder.LongClickListener longClickListener;
    private ArrayList<UserPreference> usersPreferences;

    public AccountSwitchRecyclerAdapter(Context context, List<ThinAuthUser> accounts, ArrayList<UserPreference> usersPreferences) {
        this.accounts = accounts;
        this.context = context;
        this.usersPreferences = usersPreferences;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.activity_account_switch_item;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new AccountHolder(itemView);
    }

    /**
     * Builds one role button. The button's view id is set to the role's OrganisationUserId, and
     * lastRoleButton selects the end-border drawable.
     */
    private TextView createRoleButton(AuthenticationUserRole userRole, boolean lastRoleButton) {
        TextView btn = new TextView(context);
        btn.setText(userRole.getRoleText());
        btn.setId(userRole.OrganisationUserId);
        btn.setTextColor(ContextCompat.getColor(context, R.color.compass_uplift_blue));
        btn.setLayoutParams(getLinearLayoutParams());
        btn.setGravity(Gravity.CENTER_HORIZONTAL);

        if (lastRoleButton) {
            //the last role button in the list uses the end border
            btn.setBackground(ContextCompat.getDrawable(context, R.drawable.context_select_border_end));
        } else {
            btn.setBackground(ContextCompat.getDrawable(context, R.drawable.context_select_border));
        }

        btn.setPadding(0, getPaddingInDp(context), 0, getPaddingInDp(context));

        return btn;
    }

    /**
     * Returns the preference whose userId matches. When none matches, it returns a new preference
     * with zero unread counts, so the badge stays hidden.
     */
    private UserPreference getIndexFromUserPreference(int currentUserOrgId) {
        for (int i = 0; i < usersPreferences.size(); i++) {
            if (usersPreferences.get(i).userId == currentUserOrgId) {
                return usersPreferences.get(i);
            }
        }
        return new UserPreference(currentUserOrgId, 0,0);
    }

    /**
     * Every role button gets weight 1, so the buttons share the row width equally.
     */
    private static LinearLayout.LayoutParams getLinearLayoutParams() {
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.weight = 1;

        return layoutParams;
    }

    /**
     * Converts 6dp to pixels and truncates the result. For example, density 2.0 gives 12px and
     * density 1.5 gives 9px.
     */
    public static int getPaddingInDp(Context context) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (6 * scale);
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, final int position) {
        final ThinAuthUser authUser = accounts.get(position);

        holder.name.setText(authUser.UserName);
        holder.schoolName.setText(authUser.SchoolName);
        // Holders are recycled, so the role buttons from an earlier binding are removed before
        // this account's buttons are added.
        holder.contextSelectionLayout.removeAllViews();
        holder.cardLinearLayout.setOnClickListener(null);
        holder.cardLinearLayout.setOnLongClickListener(v -> {
            longClickListener.itemLongClicked(v, position);
            return true;
        });
        //set the users image
        setUserImage(holder.userImage, authUser.UserImageStorageName, authUser.UserImageUrl);

        //get user roles and sort them
        ArrayList<AuthenticationUserRole> userRoles = authUser.UserRoles;
        AuthenticationUserRole.SortAuthUserList(userRoles);

        if (userRoles != null) {
            // With several roles, this branch sets click listeners only on the role buttons, so
            // the user chooses a role.
            if (userRoles.size() > 1) {
                for (int i = 0; i < userRoles.size(); i++) {

                    TextView contextButton = createRoleButton(userRoles.get(i), i == userRoles.size() -1);
                    // The lambda needs an effectively final copy of the loop index.
                    final int roleCounter = i;
                    contextButton.setOnClickListener(v -> clickListener.itemClicked(v, position, userRoles.get(roleCounter).OrganisationUserId, userRoles.get(roleCounter).Fqdn));
                    holder.contextSelectionLayout.addView(contextButton);
                }
            } else if (userRoles.size() == 1) {
                final AuthenticationUserRole userRole = userRoles.get(0);
                TextView contextButton = createRoleButton(userRole, true);
                holder.cardLinearLayout.setOnClickListener(v -> clickListener.itemClicked(v, position, userRole.OrganisationUserId, userRole.Fqdn));
                contextButton.setOnClickListener(v -> clickListener.itemClicked(v, position, userRole.OrganisationUserId, userRole.Fqdn));
                holder.contextSelectionLayout.addView(contextButton);
            }
        }

        //set notification badge visibility
        UserPreference userPreference = getIndexFromUserPreference(authUser.CurrentOrgUserId);
        // The badge shows when the two unread counts add up to more than zero. For example, 0 + 2
        // shows it, while 0 + 0 sets it to GONE so it takes no space.
        setNotificationBadgeVisibility(userPreference.numberOfUnreadMessage, userPreference.numberOfUnreadConnectMessage, holder.notificationBadgeLayout);
    }

    private void setNotificationBadgeVisibility(int numberOfUnreadMessage, int numberOfUnreadConnectMessage, LinearLayout layout) {
        int notifications = numberOfUnreadMessage + numberOfUnreadConnectMessage;
        layout.setVisibility(notifications > 0 ? View.VISIBLE : View.GONE);
    }

    private void setUserImage(ImageView imageView, String storageNameForImage, String userImageUrl) {
        //if imageview is null we can exit here
        if(imageView == null)
            return;

        // An image found in local storage takes priority. The URL is fetched only when storage
        // returns nothing.
        Bitmap bitmap = LocalFileManager.GetImageFromStorage(imageView.getContext(), storageNameForImage);

        //if we found the image locally just set it and return
        if(bitmap != null){
            imageView.setImageBitmap(RoundImageHelper.getRoundedCornerBitmap(bitmap, 300));
            // Returning here skips the default image and the URL load.
            return;
        }

        //local storage image not found, set the default image before trying to get the user image
        imageView.setImageBitmap(RoundImageHelper.getRoundedCornerBitmap(BitmapFactory.decodeResource(imageView.getContext().getResources(), R.drawable.temp_image), 300));

        //load the user image from its URL, keeping the default image as placeholder
        Picasso
                .with(imageView.getContext())
                .load(userImageUrl)
                .placeholder(R.drawable.temp_image)
                .fit()
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void setClickListener(AccountHolder.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(AccountHolder.LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }


}
