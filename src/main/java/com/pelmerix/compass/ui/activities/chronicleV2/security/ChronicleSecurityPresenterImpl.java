/*
 * Holds the editable list of permission entries for the chronicle security screen and connects the
 * view to the chronicle and user APIs. Each entry is either a role group, keyed by its name in
 * roleGroupId, or a staff member, keyed by userId. The fetch methods show a loading indicator,
 * call the API asynchronously and hide the indicator on both success and failure. Every change to
 * the entry list is followed by updateExpandableList with the current staff list, so the view
 * receives the full state rather than a delta.
 */
package com.pelmerix.compass.ui.activities.chronicleV2.security;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleRoleGroup;
import com.pelmerix.compass.model.chronicle.RoleGroup;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.api.ChronicleApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;
import java.util.Optional;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChronicleSecurityPresenterImpl implements ChronicleSecurityPresenter {

    /**
     * Empty until getAllActiveStaff succeeds; until then the view receives an empty staff list, so
     * the adapter's user lookup finds no names for staff entries.
     */
    private ArrayList<User> staffList = new ArrayList<>();
    /**
     * The constructor replaces this initial value with the list it is given, and the add, delete
     * and permission methods modify that list in place.
     */
    private ArrayList<ChronicleRoleGroup> chronicleRoleGroupArrayList = new ArrayList<>();
    private final ChronicleSecurityView view;

    private final User loggedInUser;
    private final ChronicleApi chronicleApi;
    private final UserDetailsApi userApi;

    /**
     * The given list is stored directly, not copied, so the caller sees every change made here.
     */
    public ChronicleSecurityPresenterImpl(ChronicleSecurityView view, User loggedInUser, ArrayList<ChronicleRoleGroup> chronicleRoleGroups) {
        this.view = view;
        this.loggedInUser = loggedInUser;
        this.chronicleRoleGroupArrayList = chronicleRoleGroups;
        chronicleApi = new ChronicleApi(view.getContext());
        userApi = new UserDetailsApi(view.getContext());
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onDestroy() {}

    @Override
    public void addGroupToExpandableList(RoleGroup roleGroup) {
        // An entry matches when its roleGroupId equals the group name ignoring case, so 'Teachers'
        // matches 'teachers'; staff entries have a null roleGroupId and never match.
        Optional<ChronicleRoleGroup> exists = chronicleRoleGroupArrayList.stream().filter(item -> {
            String roleGroupId = item.getRoleGroupId();
            return roleGroupId != null && roleGroup.getName().equalsIgnoreCase(roleGroupId);
        }).findFirst();
        // A duplicate leaves the list unchanged and skips the view refresh.
        if (exists.isPresent()) return;
        ChronicleRoleGroup chronicleRoleGroup = new ChronicleRoleGroup();
        chronicleRoleGroup.setRoleGroupId(roleGroup.getName());
        // New entries start with view access granted.
        chronicleRoleGroup.setCanViewEntries(true);
        chronicleRoleGroupArrayList.add(chronicleRoleGroup);
        view.updateExpandableList(chronicleRoleGroupArrayList, staffList);
    }

    @Override
    public void addStaffToExpandableList(User user) {
        // Staff entries are deduplicated by userId, so adding the same user twice does nothing.
        Optional<ChronicleRoleGroup> exists = chronicleRoleGroupArrayList.stream().filter(item -> user.getUserId() == item.getUserId()).findFirst();
        if (exists.isPresent()) return;
        ChronicleRoleGroup chronicleRoleGroup = new ChronicleRoleGroup();
        chronicleRoleGroup.setUserId(user.getUserId());
        chronicleRoleGroup.setCanViewEntries(true);
        chronicleRoleGroupArrayList.add(chronicleRoleGroup);
        view.updateExpandableList(chronicleRoleGroupArrayList, staffList);
    }

    @Override
    public void getAllActiveStaff() {
        view.showLoading("Loading");
        userApi.getAllActiveStaff(loggedInUser.getSessionCookie(), new Callback<GenericMobileResponse<ArrayList<User>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<User>> genericMobileResponse, Response response) {
                view.hideLoading();
                // The whole staff list is replaced by the response data, and the entry list is
                // shown with it so that staff entries can be named.
                staffList = genericMobileResponse.getData();
                view.showStaffList(staffList);
                view.showExpandableList(chronicleRoleGroupArrayList, staffList);
            }

            @Override
            public void failure(RetrofitError error) {
                view.hideLoading();
                view.onFailure("There was an error while fetching staff");
            }
        });
    }

    @Override
    public void getRoleGroups() {
        view.showLoading("Loading");
        chronicleApi.getRoleGroups(loggedInUser, new Callback<ArrayList<RoleGroup>>() {
            @Override
            public void success(ArrayList<RoleGroup> roleGroups, Response response) {
                view.hideLoading();
                // Role groups are only handed to the view for selection; they enter the entry list
                // through addGroupToExpandableList.
                view.showRoleGroups(roleGroups);
            }

            @Override
            public void failure(RetrofitError error) {
                view.hideLoading();
                view.onFailure("There was an error while fetching role groups");
            }
        });
    }

    @Override
    public void onItemDelete(ChronicleRoleGroup roleGroup, int position) {
        // position must be an index into this presenter's list; the adapter passes the header
        // position of the deleted entry.
        chronicleRoleGroupArrayList.remove(position);
        view.updateExpandableList(chronicleRoleGroupArrayList, staffList);
    }

    @Override
    public void onPermissionChanged(ChronicleRoleGroup roleGroup, int position) {
        // The adapter mutates the entry before calling here; this writes it back at position and
        // pushes the whole list to the view.
        chronicleRoleGroupArrayList.set(position, roleGroup);
        view.updateExpandableList(chronicleRoleGroupArrayList, staffList);
    }
}
