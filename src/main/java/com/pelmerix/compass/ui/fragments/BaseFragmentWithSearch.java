/*
 * Adds a toolbar search box to fragments hosted by a BaseActivity. onCreate finds the activity's
 * autocomplete field, wires the toolbar icon to open and close it, and installs a text watcher
 * that passes each non-blank text change to the subclass's queryCompassForSearchResults. Responses
 * arriving on the SearchApi listener replace filteredListOfUsers and rebuild the dropdown adapter.
 * A dropdown tap looks up its row in that same list and hands it to OnSearchedUserSelected.
 * Opening and closing search changes the field, icon, title, keyboard and action-bar up arrow
 * together, and onPause always closes it.
 */
package com.pelmerix.compass.ui.fragments;

import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.adapter.home.SearchResultAdapter;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.SearchApi;

import java.util.ArrayList;

import retrofit.RetrofitError;

public abstract class BaseFragmentWithSearch extends BaseFragment {
    public AutoCompleteTextView searchBarAutoComplete;
    TextView toolbarTitle;
    public SearchApi searchApi;
    private ImageView searchIcon;
    private SearchResultAdapter searchAdapter;
    private ArrayList<AutoSuggestResult> filteredListOfUsers;
    private ArrayList<AutoSuggestResult> allUsers = new ArrayList<>();
    private InputMethodManager imm;
    private TextWatcher searchTextWatcher;

    /**
     * Errors go to ErrorHelper with the fragment's view under the "Search" label. With a null
     * activity, searchApi stays unset.
     */
    protected void SetUpSearchApi(final Activity baseActivity) {
        if (baseActivity == null) {
            return;
        }

        searchApi = new SearchApi(baseActivity);
        searchApi.setSearchResultListener(new SearchApi.SearchResultListener() {
            @Override
            public void onRetrofitError(RetrofitError error) {
                ErrorHelper.handleRetrofitError(getView(), error, "Search");
            }

            @Override
            public void onSuccess(GenericMobileResponse<ArrayList<AutoSuggestResult>> result) {
                ArrayList<AutoSuggestResult> resultData = result.getData();
                // Stored before the adapter is rebuilt so that the item-click handler's position
                // lookup reads the same list the dropdown is showing.
                filteredListOfUsers = resultData;
                updateAdapter(resultData);
            }

            @Override
            public void onCompassError(GenericMobileResponse error) {
                ErrorHelper.handleGenericMobileResponseError(getView(), error, "Search");
            }
        });
    }

    /**
     * Only a BaseActivity host gets the toolbar title and search icon looked up. Otherwise both
     * fields stay null, and ShowSearchResults and DismissSearchResults depend on them.
     */
    public void BindSearchButton() {
        Activity currentActivity = getActivity();
        if (currentActivity instanceof BaseActivity) {
            toolbarTitle = currentActivity.findViewById(AppResources.id.toolbar_title);
            toolbarTitle.setVisibility(View.VISIBLE);
            searchIcon = currentActivity.findViewById(AppResources.id.toolbar_search_icon);
            searchIcon.setVisibility(View.VISIBLE);

            searchIcon.setOnClickListener((view) -> SearchIconClicked());
        }
    }

    private void SearchIconClicked() {
        // The field's visibility is the open/closed state. VISIBLE means search is open, so a
        // click closes it, and INVISIBLE or GONE opens it.
        if (searchBarAutoComplete.getVisibility() == View.VISIBLE) {
            DismissSearchResults();
        } else {
            ShowSearchResults();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity currentActivity = getActivity();
        SetupInputMethodManager();

        // With no activity, onCreate stops here and leaves searchApi, the search field and the
        // toolbar views unset.
        if (currentActivity == null) {
            return;
        }
        SetUpSearchApi(currentActivity);

        // The field must be found before doSetUp runs, because doSetUp attaches its listeners to
        // it without a null check.
        if (currentActivity instanceof BaseActivity) {
            searchBarAutoComplete = currentActivity.findViewById(AppResources.id.toolbar_search_textView);
        }

        // Starts empty so that a dropdown click before any response fails the size check instead
        // of reading a null list.
        filteredListOfUsers = new ArrayList<>();

        BindSearchButton();
        doSetUp();
    }

    private void SetupInputMethodManager() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    protected void doSetUp() {
        searchTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                // Empty or whitespace-only text sends no query, so the setText("") calls in
                // DismissSearchResults and after a selection cause no request.
                if (!StringHelper.IsNullOrWhitespace(seq.toString())) {
                    queryCompassForSearchResults(seq.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        };
        searchBarAutoComplete.addTextChangedListener(searchTextWatcher);

        searchBarAutoComplete.setOnItemClickListener((parent, view, position, id) -> {
            // Guards against a stale position. With 3 results, position 3 or higher is skipped,
            // but the field is still cleared. A null entry returns early and leaves the text in
            // place.
            if (filteredListOfUsers.size() > position) {
                AutoSuggestResult userClicked = filteredListOfUsers.get(position);
                if (userClicked == null) {
                    return;
                }
                OnSearchedUserSelected(userClicked);
            }
            searchBarAutoComplete.clearFocus();
            searchBarAutoComplete.setText("");
        });
    }

    public abstract void OnSearchedUserSelected(AutoSuggestResult user);

    protected abstract void queryCompassForSearchResults(String query);

    /**
     * Builds a new adapter for each response. It needs a context, the user stored in
     * PreferencesManager and that user's school, and it drops the response if any of these is
     * missing. The dropdown is opened and focused only if it is not already showing.
     */
    private void updateAdapter(ArrayList<AutoSuggestResult> listOfFilteredUsers) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        User currentUser = new PreferencesManager(context).getUserFromPrefs();

        if (currentUser == null) {
            return;
        }

        School school = currentUser.getSchool();
        if (school == null) {
            return;
        }

        SearchResultAdapter adapterModel = new SearchResultAdapter(getContext(), listOfFilteredUsers, school, currentUser);
        searchAdapter = adapterModel;
        searchAdapter.setDropDownViewResource(AppResources.layout.activity_home_search_result_item);
        searchBarAutoComplete.setAdapter(searchAdapter);

        if (!searchBarAutoComplete.isPopupShowing()) {
            searchBarAutoComplete.showDropDown();
            searchBarAutoComplete.requestFocus();
        }
    }

    /**
     * Needs BindSearchButton to have found the icon and title, and needs imm to be set.
     */
    public void ShowSearchResults() {
        searchBarAutoComplete.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(com.pelmerix.compass.AppResources
                .drawable
                .baseline_clear_white_24dp);
        toolbarTitle.setVisibility(View.INVISIBLE);
        searchBarAutoComplete.requestFocus();
        imm.showSoftInput(searchBarAutoComplete, 0);
        displayBackButton(false);
    }

    public void DismissSearchResults() {
        // The text is cleared as well, and the watcher sends no query for empty text.
        searchBarAutoComplete.setVisibility(View.INVISIBLE);
        searchIcon.setImageResource(com.pelmerix.compass.AppResources
                .drawable
                .ic_search_white_24dp);
        toolbarTitle.setVisibility(View.VISIBLE);
        searchBarAutoComplete.setText("");
        searchBarAutoComplete.dismissDropDown();
        imm.hideSoftInputFromWindow(searchBarAutoComplete.getWindowToken(), 0);
        displayBackButton(true);
    }

    /**
     * The up arrow is hidden while search is open and restored when it closes. The call does
     * nothing for hosts that are not AppCompatActivity and when there is no action bar.
     */
    private void displayBackButton(boolean shouldDisplay) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(shouldDisplay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // searchIcon is set only for a BaseActivity host, which is the same condition under which
        // the title and search field were looked up.
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
            DismissSearchResults();
        }
    }

    @Override
    public void onDestroy() {
        // The watcher is removed because the field lives in the activity's layout rather than the
        // fragment's, so it can outlive this fragment.
        if (searchBarAutoComplete != null && searchTextWatcher != null) {
            searchBarAutoComplete.removeTextChangedListener(searchTextWatcher);
        }
        super.onDestroy();
    }
}
