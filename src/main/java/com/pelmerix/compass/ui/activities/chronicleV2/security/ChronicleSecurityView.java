/*
 * Declares the screen callbacks the security presenter drives: role groups and staff for
 * searching, the entry list for the first display and for later refreshes, and failure messages.
 * Loading, hiding and getContext come from BaseView.
 */
package com.pelmerix.compass.ui.activities.chronicleV2.security;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleRoleGroup;
import com.pelmerix.compass.model.chronicle.RoleGroup;
import com.pelmerix.compass.ui.views.BaseView;

import java.util.ArrayList;

public interface ChronicleSecurityView extends BaseView {
    void showRoleGroups(ArrayList<RoleGroup> roleGroups);

    void showStaffList(ArrayList<User> staffList);

    void showExpandableList(ArrayList<ChronicleRoleGroup> chronicleRoleGroups, ArrayList<User> staffList);

    void updateExpandableList(ArrayList<ChronicleRoleGroup> chronicleRoleGroups, ArrayList<User> staffList);

    void onFailure(String message);
}
