/*
 * Renders the permission entries as an expandable list, with one header per entry and six fixed
 * permission rows beneath each. A header shows the role group id, or for a staff entry the full
 * name looked up in staffList by userId, and its delete icon reports the entry's position to the
 * listener. Checkbox changes go through handlePermissions, which enforces the dependencies between
 * permissions, mutates the entry in place and then notifies the listener. updateData swaps in the
 * lists sent back and redraws.
 */
package com.pelmerix.compass.ui.activities.chronicleV2.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleRoleGroup;

import java.util.ArrayList;

public class RoleGroupExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private ArrayList<ChronicleRoleGroup> groups;
    private ArrayList<User> staffList;
    private final OnPermissionChangedListener permissionChangedListener;

    /**
     * The presenter's onPermissionChanged and onItemDelete have matching signatures; positions are
     * header indices into the groups list.
     */
    public interface OnPermissionChangedListener {
        void onPermissionChanged(ChronicleRoleGroup roleGroup, int position);

        void onItemDelete(ChronicleRoleGroup roleGroup, int position);
    }

    public RoleGroupExpandableListAdapter(Context context, ArrayList<ChronicleRoleGroup> groups, ArrayList<User> staffList, OnPermissionChangedListener permissionChangedListener) {
        this.context = context;
        this.groups = groups;
        this.staffList = staffList;
        this.permissionChangedListener = permissionChangedListener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Must equal the length of the permissionNames and isChecked arrays in getChildView, which
        // are indexed by childPosition.
        return 6; // Number of child items (permissions)
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View groupView = inflater.inflate(AppResources.layout.chronicle_role_group_header_item, parent, false);
        TextView groupName = groupView.findViewById(AppResources.id.groupName);
        ImageView deleteIcon = groupView.findViewById(AppResources.id.deleteIcon);

        ChronicleRoleGroup roleGroup = (ChronicleRoleGroup) getGroup(groupPosition);
        // An entry with a non-empty roleGroupId is shown as a role group; any other entry is
        // treated as staff and named from staffList, and the text stays unset if that user is not
        // found.
        if (roleGroup.getRoleGroupId() != null && !roleGroup.getRoleGroupId().isEmpty()) {
            groupName.setText(roleGroup.getRoleGroupId());
        } else {
            User user = findUserById(roleGroup.getUserId());
            if (user != null) {
                groupName.setText(user.getFullName());
            }
        }

        // The captured groupPosition is the index the presenter removes from its own list.
        deleteIcon.setOnClickListener(v -> permissionChangedListener.onItemDelete(roleGroup, groupPosition));
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so no listener carries over from a previously drawn
        // row.
        View childView = layoutInflater.inflate(AppResources.layout.chronicle_role_group_expand_item, parent, false);
        CheckBox permissionCheckbox = childView.findViewById(AppResources.id.permissionCheckbox);
        TextView permissionName = childView.findViewById(AppResources.id.permissionName);
        LinearLayout permissionItemLayout = childView.findViewById(AppResources.id.layoutExpandItem);

        ChronicleRoleGroup roleGroup = (ChronicleRoleGroup) getGroup(groupPosition);

        // Both arrays are indexed by childPosition, so the row order here decides which case in
        // handlePermissions each row triggers.
        String[] permissionNames = {"Can View", "Can Edit", "Change Sharing", "Change Rating", "Change Points", "Change Visibility"};
        boolean[] isChecked = {roleGroup.isCanViewEntries(), roleGroup.isCanEditEntries(), roleGroup.isCanChangeSharingMode(), roleGroup.isCanChangeRating(), roleGroup.isCanChangePoints(), roleGroup.isCanChangeParentStudentVisibility()};

        // The initial state is set before the listener is attached, so drawing a row does not call
        // handlePermissions.
        permissionCheckbox.setChecked(isChecked[childPosition]);
        permissionName.setText(permissionNames[childPosition]);

        permissionItemLayout.setOnClickListener(v -> {
            // Toggle the checkbox state on click of the entire layout
            permissionCheckbox.setChecked(!permissionCheckbox.isChecked());
        });

        // Every toggle, whether from the checkbox itself or from the row click above, ends up
        // here.
        permissionCheckbox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked1) -> handlePermissions(roleGroup, childPosition, isChecked1, groupPosition));

        return childView;
    }

    /**
     * Linear scan of staffList by id; returns null when no user matches, and the header then shows
     * no name.
     */
    public User findUserById(int userId) {
        for (User user : staffList) {
            if (user.getUserId() == userId) {
                return user;
            }
        }
        // Return null if no user with the specified ID is found
        return null;
    }

    /**
     * Can View gates every permission, and Can Edit gates cases 2 to 5. For example, with view,
     * edit and rating on, unchecking Can Edit clears edit, sharing, rating, points and visibility
     * while view stays on. Checking Can Edit is not blocked when Can View is off. While edit is
     * off, cases 2 to 5 leave the entry unchanged, yet the listener is still called, so the
     * presenter pushes the list back to the view.
     */
    private void handlePermissions(ChronicleRoleGroup roleGroup, int childPosition, boolean isChecked, int groupPosition) {
        switch (childPosition) {
            case 0: // Group permission to View Entries
                roleGroup.setCanViewEntries(isChecked);
                // If 'View Entries' is unchecked, automatically uncheck all other permissions
                if (!isChecked) {
                    roleGroup.setCanEditEntries(false);
                    roleGroup.setCanChangeSharingMode(false);
                    roleGroup.setCanChangeRating(false);
                    roleGroup.setCanChangePoints(false);
                    roleGroup.setCanChangeParentStudentVisibility(false);
                }
                break;
            case 1: // Group permission to Edit Entries
                roleGroup.setCanEditEntries(isChecked);
                // If 'Edit Entries' is unchecked, only uncheck editing-related permissions
                if (!isChecked) {
                    roleGroup.setCanChangeSharingMode(false);
                    roleGroup.setCanChangeRating(false);
                    roleGroup.setCanChangePoints(false);
                    roleGroup.setCanChangeParentStudentVisibility(false);
                }
                break;
            case 2: // Group permission to Change Entry Sharing Mode
                if (roleGroup.isCanEditEntries()) {
                    roleGroup.setCanChangeSharingMode(isChecked);
                }
                break;
            case 3: // Group permission to Change Entry Rating
                if (roleGroup.isCanEditEntries()) {
                    roleGroup.setCanChangeRating(isChecked);
                }
                break;
            case 4: // Group permission to Change Entry Points
                if (roleGroup.isCanEditEntries()) {
                    roleGroup.setCanChangePoints(isChecked);
                }
                break;
            case 5: // Group permission to change visibility of student entries for parents
                if (roleGroup.isCanEditEntries()) {
                    roleGroup.setCanChangeParentStudentVisibility(isChecked);
                }
                break;
        }

        // Reports the mutated entry with its header position; the presenter writes it back at that
        // index.
        if (permissionChangedListener != null) {
            permissionChangedListener.onPermissionChanged(roleGroup, groupPosition);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces both list references rather than copying them, then redraws all headers and
     * expanded rows.
     */
    public void updateData(ArrayList<ChronicleRoleGroup> newGroups, ArrayList<User> staffList) {
        this.groups = newGroups;
        this.staffList = staffList;
        notifyDataSetChanged();
    }

    /**
     * Returns the list held by the adapter, not a copy, so changes made through it appear on the
     * next redraw.
     */
    public ArrayList<ChronicleRoleGroup> getData() {
        return groups;
    }
}
