/*
 * Lets the user pick one active staff member and returns that user to the caller, together with
 * the "fieldIndex" the screen was started with. onCreate attaches an empty adapter, then fetches
 * all active staff using the stored user's session cookie. A search box filters the adapter as the
 * text changes. Tapping a row ends the screen with RESULT_OK, and a failed fetch simply closes it.
 */
package com.pelmerix.compass.ui.activities.chronicleV2;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.adapter.chronicleV2.ChronicleStaffSelectionListAdapter;
import com.pelmerix.compass.util.managers.LinearLayoutManager;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChronicleStaffSelectionActivity extends MainNoSearchActivity {
    RecyclerView recyclerStaffList;
    ChronicleStaffSelectionListAdapter adapter;
    SearchView searchView;
    /**
     * The user from the tapped row, kept so it can be put in the result intent.
     */
    User selectedStaff;
    private User loggedInUser;
    UserDetailsApi userApi;
    /**
     * Holds the list from the last successful server response.
     */
    ArrayList<User> staffList;

    /**
     * Shows a loading indicator while the request runs. On success it fills the adapter with the
     * response data; on failure it hides the indicator and finishes without setting a result here.
     */
    public void getAllActiveStaff() {
        showLoading("Loading");

        userApi.getAllActiveStaff(loggedInUser.getSessionCookie(), new Callback<GenericMobileResponse<ArrayList<User>>>() {
            @Override
            public void success(GenericMobileResponse<ArrayList<User>> response, Response response2) {
                hideLoading();
                staffList = response.getData();
                adapter.setData(staffList);
                recyclerStaffList.setAdapter(adapter);
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_chronicle_staff_selection;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored user supplies the session cookie for the staff request.
        PreferencesManager prefsManager = new PreferencesManager(this);
        loggedInUser = prefsManager.getUserFromPrefs();

        userApi = new UserDetailsApi(this);

        searchView = findViewById(AppResources.id.staff_search_view);
        recyclerStaffList = findViewById(AppResources.id.recycler_staff_list);

        // The list gets an empty adapter right away, so the click and filter hooks below have
        // something to attach to before the data arrives.
        adapter = new ChronicleStaffSelectionListAdapter(new ArrayList<User>());

        recyclerStaffList.setAdapter(adapter);
        recyclerStaffList.setLayoutManager(new LinearLayoutManager(this));

        setToolbarTitle(getResources().getString(AppResources.string.chronicle_staff_selection_title));

        // load in the staff list
        getAllActiveStaff();

        toolbar.setNavigationOnClickListener(v -> onBackPressed());


        // position indexes the adapter's current, possibly filtered, data. This keeps the picked
        // user matched to the row shown after a search.
        adapter.setClickListener((view, position) -> {
            BaseBundle data = getIntent().getExtras();

            selectedStaff = (User) adapter.getCurrentData().get(position);

            // Pass the selected staff member back
            Intent result = new Intent();

            result.putExtra("user", selectedStaff);
            // fieldIndex echoes the value supplied by the launcher, so the caller can tell which
            // field the pick belongs to.
            result.putExtra("fieldIndex", data.getInt("fieldIndex"));
            setResult(RESULT_OK, result);
            finish();

        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false on submit leaves the search view's default handling in place;
                // filtering already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                recyclerStaffList.setAdapter(adapter);
                return true;
            }
        });
    }
}
