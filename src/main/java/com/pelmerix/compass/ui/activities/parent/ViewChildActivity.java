/*
 * Shows a parent's view of one child by hosting ParentViewChildFragment and handing it a bundle
 * that describes the logged-in user and the viewed child. The child comes from saved state, from
 * intent extras, or from preferences when there are no extras. If the activity has neither a child
 * nor a user, it goes to HomeActivity and closes. When the parent has more than one child, the
 * toolbar title becomes a dropdown whose popup lists the children. Picking a child rebuilds the
 * bundle and reloads the same fragment instead of starting a new activity. Back navigation can
 * also restart a React "BottomNavigation" container when a stored activity stack is present.
 */
package com.pelmerix.compass.ui.activities.parent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.fragments.parent.ParentViewChildFragment;
import com.pelmerix.compass.util.helpers.BrandingColors;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.Set;

public class ViewChildActivity extends MainNoSearchActivity {

    public final static String SELECTED_MODULE_NAME = "selectedModuleName";
    public static String GOTO_UNEXPLAINED_APPROVAL = "GOTO_UNEXPLAINED_APPROVAL";
    private PreferencesManager prefs;
    private User loggedInUser;
    private User viewedChild;
    private boolean gotoUnexplainedApproval;
    private String selectedModuleName;
    /**
     * The arguments given to the fragment, rebuilt by setExtrasToBundle from the current field
     * values.
     */
    private Bundle outboundExtras;
    private ParentViewChildFragment parentViewChildFragment;
    private PopupMenu popupMenu;
    private LinearLayout titleDropdown;
    private ImageView dropdownImage;
    private TextView toolbarTitle;

    /**
     * Needs loggedInUser, viewedChild and titleDropdown (the popup anchor) to be set, which
     * onCreate ensures before calling it.
     */
    private void createPopupMenu() {
        popupMenu = new PopupMenu(ViewChildActivity.this, titleDropdown, Gravity.START);
        popupMenu.getMenuInflater().inflate(AppResources.menu.menu_select_child, popupMenu.getMenu());

        // The inflated resource items are discarded, so the menu holds only one item per child, in
        // the order of getChildren().
        popupMenu.getMenu().clear();
        for (User student : loggedInUser.getChildren()) {
            int _id = student.getUserId();
            String name = student.getFullName();
            // The child's user id is used as the item id, which is how the click listener matches
            // an item back to a child.
            MenuItem menuItem = popupMenu.getMenu().add(Menu.NONE, _id, Menu.NONE, name);
            menuItem.setIcon(AppResources.drawable.ic_baseline_check_24px);
            // Every item gets the check icon, but it is tinted and visible only for the child
            // currently viewed, and transparent and hidden for the others.
            menuItem.getIcon().setTint(getResources().getColor(viewedChild.getUserId() == _id
                    ? AppResources.color.button_primary_text_color
                    : AppResources.color.transparent));
            menuItem.getIcon().setVisible(viewedChild.getUserId() == _id, true);

        }

        // setForceShowIcon exists only from API 29, so older devices show the menu without forcing
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }

        setPopupMenuOnClickListener();
    }

    private void getExtrasFromBundle() {
        try {
            // When getExtras() is null, the NullPointerException sends the child lookup to
            // preferences, and the other two fields keep their defaults. When extras exist but
            // hold no "viewedUser", viewedChild stays null and onCreate redirects to HomeActivity.
            viewedChild = getIntent().getExtras().getParcelable("viewedUser");
            gotoUnexplainedApproval = getIntent().getExtras().getBoolean(GOTO_UNEXPLAINED_APPROVAL, false);
            selectedModuleName = getIntent().getExtras().getString(SELECTED_MODULE_NAME, "");
        } catch (NullPointerException e) {
            viewedChild = prefs.getViewedChildFromPrefs();
        }
    }

    private void getUserDetails() {
        loggedInUser = prefs.getUserFromPrefs();
    }

    private void goToFragment() {
        parentViewChildFragment = new ParentViewChildFragment();
        // Permission requests from the fragment are forwarded to this activity's
        // askCompactPermissions.
        parentViewChildFragment.setPermissionListener(this::askCompactPermissions);

        parentViewChildFragment.setArguments(outboundExtras);
        parentViewChildFragment.setOnCompleteListener((updateAlertData, rsvpAttendingData) -> {
            Intent data = new Intent();
            data.putExtra("SEND_EVENT_UPDATE_ALERT_EXTRA", updateAlertData);
            // The update-alert data is returned to the caller with result code 91. Only the first
            // lambda argument is forwarded.
            setResult(91, data);
        });

        getSupportFragmentManager().beginTransaction().add(AppResources.id.content_container, parentViewChildFragment).commit();
    }

    private void openStudentsSelectionMenu(View view) {
        popupMenu.show();
    }

    /**
     * Snapshots the current fields, so it must run again after viewedChild changes for the
     * fragment to see the new child.
     */
    private void setExtrasToBundle() {
        outboundExtras = new Bundle();
        outboundExtras.putParcelable("loggedInUser", loggedInUser);
        outboundExtras.putParcelable("viewedUser", viewedChild);
        outboundExtras.putBoolean(GOTO_UNEXPLAINED_APPROVAL, gotoUnexplainedApproval);
        outboundExtras.putString(SELECTED_MODULE_NAME, selectedModuleName);
    }

    private void setPopupMenuOnClickListener() {
        popupMenu.setOnMenuItemClickListener(item -> {
            // Index i is used for both the child list and the menu, which relies on
            // createPopupMenu having added one item per child in the same order.
            for (int i = 0; i < loggedInUser.getChildren().size(); i++) {
                User student = loggedInUser.getChildren().get(i);

                if (student.getUserId() == item.getItemId()) {

                    viewedChild = student;
                    setToolbarTitle(student.getFullName());
                    item.getIcon().setTint(getResources().getColor(AppResources.color.button_primary_text_color));
                    item.getIcon().setVisible(true, true);
                    setExtrasToBundle();
                    // A switched child starts from the default view, so the approval jump and
                    // module selection from the original launch are not carried over.
                    outboundExtras.putBoolean(GOTO_UNEXPLAINED_APPROVAL, false);
                    outboundExtras.putString(SELECTED_MODULE_NAME, "");
                    // The existing fragment is given new arguments and reloaded in place instead
                    // of being replaced.
                    parentViewChildFragment.setArguments(outboundExtras);
                    parentViewChildFragment.reloadData();
                } else {
                    popupMenu.getMenu().getItem(i).getIcon().setTint(getResources().getColor(AppResources.color.transparent));
                    popupMenu.getMenu().getItem(i).getIcon().setVisible(false, true);
                }
            }
            return true;
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pops the framework fragment manager's back stack, which is separate from the support
        // manager that holds ParentViewChildFragment.
        if (getFragmentManager().getBackStackEntryCount() != 0) {
            getFragmentManager().popBackStack();
        }
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        Set<String> safeStringSet = prefs.getStringSet("ActivityStack", null);
        if (safeStringSet != null) {
            // commit() writes the removal synchronously, so the stack marker is gone before the
            // new task starts.
            prefs.edit().remove("ActivityStack").commit();
            Intent intent = ReactBaseActivity.createReactContainerIntent(this, "BottomNavigation");
            // CLEAR_TASK with NEW_TASK removes every activity in the current task, so the React
            // container becomes the only screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    //region Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(AppResources.id.app_bar);
        setupToolbar(toolbar);

        // Preferences must exist before getUserDetails and before the fallback in
        // getExtrasFromBundle.
        prefs = new PreferencesManager(this);

        getUserDetails();

        if (savedInstanceState != null) {
            // Only viewedUser is saved, so after recreation the approval flag reads false and the
            // module name reads empty.
            viewedChild = savedInstanceState.getParcelable("viewedUser");
            gotoUnexplainedApproval = savedInstanceState.getBoolean(GOTO_UNEXPLAINED_APPROVAL, false);
            selectedModuleName = savedInstanceState.getString(SELECTED_MODULE_NAME, "");
        } else getExtrasFromBundle();

        // Both users are needed by everything below, so the method returns here before the bundle,
        // title or fragment are built.
        if (viewedChild == null || loggedInUser == null) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }

        // The bundle must be built before goToFragment, because the fragment takes it as its
        // arguments.
        setExtrasToBundle();

        // The full name is preferred, then the first name. If both are null, the toolbar title is
        // left unchanged.
        if (viewedChild.getFullName() != null) setToolbarTitle(viewedChild.getFullName());
        else if (viewedChild.getFirstName() != null) setToolbarTitle(viewedChild.getFirstName());

        goToFragment();

        titleDropdown = findViewById(AppResources.id.title_dropdown);
        dropdownImage = findViewById(AppResources.id.title_dropdown_image);
        toolbarTitle = findViewById(AppResources.id.toolbar_title);
        BrandingColors brandingColor = setupCustomBrandingColor(ContextCompat.getColor(getContext(), AppResources.color.button_primary_text_color), ContextCompat.getColor(getContext(), AppResources.color.button_primary_text_color));
        // The dropdown is offered only when the layout contains it and there are at least two
        // children. With one child there is nothing to switch to.
        if (titleDropdown != null && loggedInUser.getChildren().size() > 1) {

            titleDropdown.setVisibility(View.VISIBLE);
            titleDropdown.setOnClickListener(view -> openStudentsSelectionMenu(view));
            dropdownImage.setVisibility(View.VISIBLE);
            toolbarTitle.setTextColor(brandingColor.headerTitleColor);
            dropdownImage.setColorFilter(brandingColor.headerTitleColor);
            createPopupMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button goes through onBackPressed, so it gets the same fragment pop and
            // activity stack handling as the back key.
            onBackPressed();
            return true;
        } else return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("viewedUser", viewedChild);
        super.onSaveInstanceState(outState);
    }
    //endregion
}
