/*
 * Declares the operations the security screen calls on its presenter: loading active staff and
 * role groups, adding a group or staff member to the access list, and reacting to a permission
 * change or deletion at a list position.
 */
package com.pelmerix.compass.ui.activities.chronicleV2.security;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleRoleGroup;
import com.pelmerix.compass.model.chronicle.RoleGroup;
import com.pelmerix.compass.ui.presenter.BasePresenter;

public interface ChronicleSecurityPresenter extends BasePresenter {
    void getAllActiveStaff();

    void getRoleGroups();

    void addGroupToExpandableList(RoleGroup roleGroup);

    void addStaffToExpandableList(User user);

    void onPermissionChanged(ChronicleRoleGroup roleGroup, int position);

    void onItemDelete(ChronicleRoleGroup roleGroup, int position);
}
