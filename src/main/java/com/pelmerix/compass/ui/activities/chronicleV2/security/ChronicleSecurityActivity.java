/*
 * Edits who may access a chronicle entry: role groups and individual staff shown in an expandable
 * list, plus a flag that limits view and edit access. The initial groups, user and flag come from
 * the intent. A ChronicleSecurityPresenter loads all role groups and active staff, then calls back
 * through ChronicleSecurityView to fill two search boxes and the expandable list. Picking from a
 * search box, changing a permission or deleting an item is forwarded to the presenter, which
 * pushes the new lists back through updateExpandableList. The save icon returns the adapter's
 * groups and the checkbox state with RESULT_OK.
 */
package com.pelmerix.compass.ui.activities.chronicleV2.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleRoleGroup;
import com.pelmerix.compass.model.chronicle.RoleGroup;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.util.customCallbacks.GenericAlertListener;

import java.util.ArrayList;

public class ChronicleSecurityActivity extends MainNoSearchActivity implements ChronicleSecurityView, RoleGroupExpandableListAdapter.OnPermissionChangedListener {
    AutoCompleteTextView autoCompleteTextViewGroup;
    AutoCompleteTextView autoCompleteTextViewStaff;
    ExpandableListView expandableListRoleGroup;
    CheckBox checkboxViewAndEditAccess;
    /**
     * This adapter stays null until the presenter first shows a list; saveRollGroup treats null
     * the same as having no groups.
     */
    RoleGroupExpandableListAdapter adapter;
    ArrayList<ChronicleRoleGroup> chronicleRoleGroupArrayList;
    boolean isViewAndEditUserAccessOnly;
    private ImageView saveIcon;
    /**
     * Handed to every expandable adapter built in showExpandableList, so permission changes and
     * deletions come back to this activity.
     */
    RoleGroupExpandableListAdapter.OnPermissionChangedListener listener;

    private ChronicleSecurityPresenter presenter;
    private User loggedInUser;

    /**
     * When the intent has no extras, the user and group list stay null and the flag stays false.
     */
    private void getExtras() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            loggedInUser = data.getParcelable("loggedInUser");
            chronicleRoleGroupArrayList = data.getParcelableArrayList("chronicleRoleGroups");
            isViewAndEditUserAccessOnly = data.getBoolean("isViewAndEditUserAccessOnly");
        }
    }

    /**
     * Must run after getExtras, so the checkbox reflects the passed flag. The save icon lives in
     * the shared toolbar and is made visible only here.
     */
    private void setViews() {
        checkboxViewAndEditAccess.setChecked(isViewAndEditUserAccessOnly);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        saveIcon = toolbar.findViewById(AppResources.id.toolbar_save_icon);
        saveIcon.setVisibility(View.VISIBLE);
        saveIcon.setOnClickListener((view) -> saveRollGroup());
    }

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_chronicle_security;
    }

    /**
     * The confirmation appears on every back press, whether or not anything changed. Only "Yes"
     * leaves the screen; the other two buttons do nothing.
     */
    @Override
    public void onBackPressed() {
        showAlert("You have unsaved changes", "You are about to navigate away without saving, are you sure you would like to continue ?", "Yes", "No", new GenericAlertListener() {
            @Override
            public void OnPositiveClick() {
                ChronicleSecurityActivity.super.onBackPressed();
            }

            @Override
            public void OnNegativeClicked() {
            }

            @Override
            public void OnNeutralButton() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        autoCompleteTextViewGroup = findViewById(AppResources.id.autoCompleteTextViewGroup);
        autoCompleteTextViewStaff = findViewById(AppResources.id.autoCompleteTextViewStaff);
        expandableListRoleGroup = findViewById(AppResources.id.expandableListRoleGroup);
        checkboxViewAndEditAccess = findViewById(AppResources.id.checkboxViewAndEditAccess);

        setToolbarTitle(getResources().getString(AppResources.string.security_title));

        getExtras();
        setViews();

        // The presenter is built after getExtras because it takes the user and the initial groups.
        presenter = new ChronicleSecurityPresenterImpl(this, loggedInUser, chronicleRoleGroupArrayList);
        presenter.getRoleGroups();
        presenter.getAllActiveStaff();
        listener = this;
    }

    @Override
    public void onFailure(String message) {
        showSnackbar(autoCompleteTextViewGroup, message);
    }

    @Override
    public void onItemDelete(ChronicleRoleGroup roleGroup, int position) {
        presenter.onItemDelete(roleGroup, position);
    }

    @Override
    public void onPermissionChanged(ChronicleRoleGroup roleGroup, int position) {
        presenter.onPermissionChanged(roleGroup, position);
    }

    /**
     * Saving requires at least one entry in the expandable list. The result keys match the ones
     * getExtras reads, so the caller can pass the returned values straight back in next time.
     */
    void saveRollGroup() {
        if (adapter == null || adapter.getGroupCount() == 0) {
            showAlert("Invalid Entry", "Chronicle Entries must be associated with at least one role group or user.", "Ok", null, null);
            return;
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("chronicleRoleGroups", adapter.getData());
        result.putExtra("isViewAndEditUserAccessOnly", checkboxViewAndEditAccess.isChecked());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showExpandableList(ArrayList<ChronicleRoleGroup> chronicleRoleGroupArrayList, ArrayList<User> chronicleStaffArrayList) {
        adapter = new RoleGroupExpandableListAdapter(getContext(), chronicleRoleGroupArrayList, chronicleStaffArrayList, listener);
        expandableListRoleGroup.setAdapter(adapter);
    }

    @Override
    public void showRoleGroups(ArrayList<RoleGroup> roleGroups) {
        // This local adapter drives the dropdown and is separate from the expandable list adapter
        // field of the same name.
        GroupAndStaffSearchAdapter<RoleGroup> adapter = new GroupAndStaffSearchAdapter<>(this, roleGroups);
        autoCompleteTextViewGroup.setAdapter(adapter);

        autoCompleteTextViewGroup.setOnFocusChangeListener((v, hasFocus) -> {
            // Opening the dropdown on focus lists the choices before any text is typed.
            if (hasFocus) {
                autoCompleteTextViewGroup.showDropDown();
            }
        });

        autoCompleteTextViewGroup.setOnItemClickListener((parent, view, pos, id) -> {
            // pos counts within the filtered suggestions, so the item comes from mFilteredItems
            // rather than the full list.
            RoleGroup roleGroup = (RoleGroup) adapter.mFilteredItems.get(pos);
            presenter.addGroupToExpandableList(roleGroup);
            // Clearing focus and text and hiding the keyboard leaves the box ready for the next
            // pick.
            autoCompleteTextViewGroup.clearFocus();
            autoCompleteTextViewGroup.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(autoCompleteTextViewGroup.getWindowToken(), 0);
        });

    }

    @Override
    public void showStaffList(ArrayList<User> chronicleStaffArray) {
        // This works the same way as showRoleGroups, but for users; a pick is added to the list as
        // an individual staff entry.
        GroupAndStaffSearchAdapter<User> adapter = new GroupAndStaffSearchAdapter<>(this, chronicleStaffArray);
        autoCompleteTextViewStaff.setAdapter(adapter);

        autoCompleteTextViewStaff.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                autoCompleteTextViewStaff.showDropDown();
            }
        });

        autoCompleteTextViewStaff.setOnItemClickListener((parent, view, pos, id) -> {
            // As with groups, pos indexes the filtered suggestions.
            User user = (User) adapter.mFilteredItems.get(pos);
            presenter.addStaffToExpandableList(user);
            autoCompleteTextViewStaff.clearFocus();
            autoCompleteTextViewStaff.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(autoCompleteTextViewStaff.getWindowToken(), 0);
        });

    }

    @Override
    public void updateExpandableList(ArrayList<ChronicleRoleGroup> chronicleRoleGroupArrayList, ArrayList<User> chronicleStaffArrayList) {
        // A group picked before the staff list has loaded is shown in a list made for it.
        if (adapter == null) {
            showExpandableList(chronicleRoleGroupArrayList, chronicleStaffArrayList);
        } else {
            adapter.updateData(chronicleRoleGroupArrayList, chronicleStaffArrayList);
        }
    }
}
