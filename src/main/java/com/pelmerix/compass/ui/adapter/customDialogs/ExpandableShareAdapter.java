/*
 * Shows an expandable list in which each group is a user key of the map and its children are that
 * user's share types. A group position is resolved to a user by indexing into an array built from
 * the map's key set, and child lookups go through that user's list. Tapping a child passes the
 * share type and the group's user to the listener set through setOnShareOptionSelected. If no
 * listener is set yet, the tap is ignored.
 */
package com.pelmerix.compass.ui.adapter.customDialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.customCallbacks.ShareOptionSelection;
import com.pelmerix.compass.util.enums.ShareTypes;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableShareAdapter extends BaseExpandableListAdapter
{
    private Context context;
    private HashMap<User, ArrayList<ShareTypes>> userIdToTypesCanShare;
    private ShareOptionSelection shareOptionSelection;

    @Override
    public ShareTypes getChild(int groupPosition, int childPosition)
    {
        User user = getGroup(groupPosition);
        return this.userIdToTypesCanShare.get(user).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        User user = getGroup(groupPosition);
        // A child's id is the share type's own id, not its position.
        return this.userIdToTypesCanShare.get(user).get(childPosition).getId();
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        final ShareTypes shareOption = getChild(groupPosition, childPosition);
        final User groupClicked = getGroup(groupPosition);
        String shareTypeName = shareOption.getShareName();
        Integer res = shareOption.getRes();

        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(AppResources.layout.share_list_item, null);

        // Indents child rows with 50 pixels of left padding and keeps the other padding as it is.
        convertView.setPadding(50, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());

        LinearLayout shareItemLayout = convertView.findViewById(AppResources.id.shareItemLayout);
        shareItemLayout.setOnClickListener((View view) ->
        {
            // The listener is read when the tap happens, so one set after binding still receives
            // clicks.
            if(shareOptionSelection != null)
                this.shareOptionSelection.onSharedOptionSelected(shareOption, groupClicked);
        });

        TextView shareNameTextBox = convertView.findViewById(AppResources.id.shareName);
        shareNameTextBox.setText(shareTypeName);

        ImageView shareIcon = convertView.findViewById(AppResources.id.shareIcon);
        // Without a resource id, the icon keeps whatever image the layout or a reused view already
        // had.
        if(res != null)
            shareIcon.setImageResource(res);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
       User user = getGroup(groupPosition);
       return this.userIdToTypesCanShare.get(user).size();
    }

    @Override
    public User getGroup(int groupPosition)
    {
        // The key-set array is rebuilt on every call. Group order follows the HashMap's iteration
        // order, which stays the same only while the map is not modified.
        User[] users = new User[this.userIdToTypesCanShare.keySet().size()];
        return this.userIdToTypesCanShare.keySet().toArray(users)[groupPosition];
    }

    @Override
    public int getGroupCount()
    {
        return this.userIdToTypesCanShare.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        User user = getGroup(groupPosition);
        // A group's id is the user's id.
        return user.getUserId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        User user = getGroup(groupPosition);

        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(AppResources.layout.share_list_group, null);

        CircleImageView picture = convertView.findViewById(AppResources.id.userImage);
        new UserDetailsApi(context).downloadAndDisplayUserImage(user, picture);

        ImageView caret = convertView.findViewById(AppResources.id.caret);
        // The caret points down when the group is expanded and up when it is collapsed.
        if (isExpanded)
            caret.setImageResource(AppResources.drawable.ic_keyboard_arrow_down_black_24dp);
        else
            caret.setImageResource(AppResources.drawable.ic_keyboard_arrow_up_black_24dp);

        TextView userName = convertView.findViewById(AppResources.id.userName);
        userName.setText(user.getReportName());

        TextView schoolName = convertView.findViewById(AppResources.id.schoolName);

        School school = user.getSchool();
        // The school line is hidden when the user has no school.
        if(school != null)
            schoolName.setText(school.getName());
        else
            schoolName.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids from getGroupId and getChildId are not declared stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Keeps a reference to the caller's map, so changes made to it later show up in the lookups
     * above.
     */
    public ExpandableShareAdapter(Context context, HashMap<User, ArrayList<ShareTypes>> userIdToTypesCanShare)
    {
        this.context = context;
        this.userIdToTypesCanShare = userIdToTypesCanShare;
    }

    public void setOnShareOptionSelected(ShareOptionSelection shareOptionSelection)
    {
        this.shareOptionSelection = shareOptionSelection;
    }
}
