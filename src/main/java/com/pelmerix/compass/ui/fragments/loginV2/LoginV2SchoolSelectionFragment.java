/*
 * Lets the user pick a region from a flag spinner, type a school name, and then hands the chosen
 * school to the login activity. Each edit to the text field restarts an 800 ms timer. When the
 * timer fires, it shows the search spinner through the handler and asks LoginApi for matching
 * schools on the servers of the selected region. The list listener fills the autocomplete dropdown
 * with the results, and picking an entry stores its name and requests the school's details, whose
 * listener passes the School to mainLoginActivity.OnSchoolSelected. The first focus change on the
 * field plays one-time intro animations, and the keyboard action on the field can toggle developer
 * mode or test-school search.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.loginV2.LoginPageFragment;
import com.pelmerix.compass.model.loginV2.RegionFlag;
import com.pelmerix.compass.model.loginV2.SchoolSearchResult;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.adapter.loginV2.RegionFlagListAdapter;
import com.pelmerix.compass.ui.adapter.loginV2.SchoolSearchAdapter;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.ReduxPersistStateReader;
import com.pelmerix.compass.util.managers.api.LoginApi;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;

public class LoginV2SchoolSelectionFragment extends LoginPageFragment {

    /**
     * Duration in milliseconds shared by all three intro animations.
     */
    private static final long ANIMATION_DURATION = 500;
    /**
     * Region keys used both to build the flag entries and to map the device locale to a flag; AU
     * is the fallback region.
     */
    private static String RegionCode_IE = "IE";
    private static String RegionCode_AU = "AU";
    private static String RegionCode_GB = "GB";
    private static String RegionCode_NZ = "NZ";

    // Declare any buttons, textviews, and layouts from the view
    private AutoCompleteTextView schoolSelect;
    private LinearLayout welcomeMessage;
    private LinearLayout beginBlock;
    private LinearLayout fragmentLayout;
    private TextView beginTypingSchoolTextView;
    private TextView noSchoolReturnedLabel;
    private Spinner regionSelector;

    // Animations
    private Animation showBeginTextAnim;
    private ObjectAnimator moveBeginBlock;
    private Animation hideWelcomeMessageAnim;

    // Varibales related to school logic
    private String schoolName;

    // XML Elements
    private ProgressBar progress;
    private ProgressBar schoolSearchProgressBar;

    // Tracking vars
    private boolean alreadyAnimated = false;
    /**
     * True while the connection error dialog is up, so repeated list failures don't stack more
     * dialogs.
     */
    private boolean alreadyErrored = false;
    /**
     * Set when the debounce timer fires and cleared by every school-list callback;
     * handleSchoolsListReturn drops results that arrive while it is set.
     */
    private boolean isStartSearching;

    private String[] serverFarms;

    private LoginApi loginApi;

    // Timer Stuff
    private Timer searchTimer = new Timer();
    /**
     * A cancelled java.util.Timer cannot schedule again, so searchTimer is replaced on each
     * search; the handler posts to the thread that built the fragment, which lets the timer thread
     * reach the views.
     */
    private final Handler handler = new Handler();

    // RegionFlag
    private RegionFlag selectedRegion;
    /**
     * Built in setupRegionSelector in a fixed order that matches the spinner positions.
     */
    private RegionFlag[] regionFlags;

    /*
    <editor-fold desc="Public methods">
    */

    public int getRegionFlagPosition(String regionKey) {
        // Case-insensitive linear search, so regionFlags must already be built; for example "gb"
        // matches index 2, and an unknown key falls back to 0, the AU entry.
        for (int i = 0; i < regionFlags.length; i++) {
            if (regionFlags[i].getKey().equalsIgnoreCase(regionKey)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_login_school_select, container, false);

        // Early return if activity is null
        Activity activity = getActivity();
        // Without an activity the bare layout is returned: no views are bound, no listeners are
        // set and no search can start.
        if (activity == null) return rootView;

        // Initialise api
        loginApi = new LoginApi(getActivity(), true);

        // Obtain reference for the layout
        fragmentLayout = (LinearLayout) rootView.findViewById(R.id.linear_fragment_layout);
        welcomeMessage = (LinearLayout) rootView.findViewById(R.id.school_select_welcome_text_block);
        schoolSelect = (AutoCompleteTextView) rootView.findViewById(R.id.fragment_login_select_school_button);
        beginBlock = (LinearLayout) rootView.findViewById(R.id.school_select_begin_and_tap_group);
        beginTypingSchoolTextView = (TextView) rootView.findViewById(R.id.school_select_begin_typing_textView);
        progress = (ProgressBar) rootView.findViewById(R.id.progress_loading);
        noSchoolReturnedLabel = rootView.findViewById(R.id.no_schools_returned_label);

        regionSelector = rootView.findViewById(R.id.region_selector);

        // Obtain reference to Schools Loading View
        schoolSearchProgressBar = (ProgressBar) rootView.findViewById(R.id.schoolSearchProgressBar);

        // Stops autofill services from offering values for this field or its descendants.
        schoolSelect.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

        // Set text change listener for school autocompleteTextView
        schoolSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the setText("") done on a region change, goes through the
                // debounce in getSchoolsList; selectedRegion is non-null here because
                // setupRegionSelector seeds it during onCreateView.
                getSchoolsList(s.toString(), selectedRegion.getKey());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        schoolSelect.setOnItemClickListener(onItemClickListener);
        schoolSelect.setOnEditorActionListener((v, actionId, event) -> {

            ReduxPersistStateReader reduxPersistStateReader = new ReduxPersistStateReader();

            String searchText = schoolSelect.getText().toString(); //get search text

            // When the persisted debug flag is set, it takes precedence and the action toggles
            // developer mode whatever was typed; otherwise only the text "enabletestportals", in
            // any case, toggles test-school search.
            boolean unlockTestPortalsMessage = searchText.equalsIgnoreCase("enabletestportals");
            boolean unlockDevMode = reduxPersistStateReader.getDebugMode();

            if (unlockDevMode || unlockTestPortalsMessage) {
                Context context = getContext();

                if (unlockDevMode) {
                    boolean isDevMode = SoftwareEnvironments.isDevMode();
                    SoftwareEnvironments.setDevMode(context, !isDevMode);
                    Toast.makeText(context, "Developer mode " + (!isDevMode ? "enabled" : "disabled"), Toast.LENGTH_SHORT).show();
                } else {
                    boolean isITPEnabled = SoftwareEnvironments.isTestPortalSearchEnabled(context);
                    SoftwareEnvironments.setTestPortalSearch(context, !isITPEnabled);
                    Toast.makeText(context, "Test School Search mode " + (!isITPEnabled ? "enabled" : "disabled"), Toast.LENGTH_SHORT).show();
                }

                serverFarms = SoftwareEnvironments.getServerFarms(mainLoginActivity);
                // With an empty keyword, getSchoolsList only cancels a pending search, so a search
                // queued under the previous mode does not run.
                getSchoolsList("", selectedRegion.getKey());
            }

            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        });


        // Set focus listener for the autocomplete textview
        schoolSelect.setOnFocusChangeListener(onFocusChangeListener);

        // Runs after the views are looked up, because the move animator targets beginBlock.
        setupAnimations();

        // Both listeners are registered before any search or detail request can be made, so the
        // first response has somewhere to go.
        loginApi.setSchoolListListener(schoolListListener());
        loginApi.setSchoolDetailListener(schoolDetailListener());

        setupRegionSelector(regionSelector);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops a pending debounced search from firing after the view is torn down.
        searchTimer.cancel();
        super.onDestroyView();
    }

    /*
    </editor-fold>
    */

    /*
    <editor-fold desc="Controls Listeners">
    */

    private final View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
        // Fires on both gaining and losing focus; animateViews makes sure the animations play only
        // once.
        if (v.getId() == R.id.fragment_login_select_school_button) {
            animateViews();
        }
    };

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        /*
         * Action performed when selecting any item on the autocompletetextview
         * */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items are SchoolSearchResult because the field's adapter is the SchoolSearchAdapter
            // set in PopulateSchoolSpinnerList.
            SchoolSearchResult school = (SchoolSearchResult) parent.getItemAtPosition(position);

            // Stored before the request because getSchoolDetails sends schoolName along with the
            // URL.
            schoolName = school.getName();

            getSchoolDetails(school.getUrl());
        }
    };

    private void animateBeginBlock() {
        beginTypingSchoolTextView.startAnimation(showBeginTextAnim);
        moveBeginBlock.start();
    }

    private void PopulateSchoolSpinnerList(ArrayList<SchoolSearchResult> schoolSearchResults) {
        // A new adapter is made for each result set and replaces the previous list; offset 0
        // places the dropdown directly under the field.
        SchoolSearchAdapter schoolSearchAdapter = new SchoolSearchAdapter(getActivity(), schoolSearchResults);
        schoolSelect.setDropDownVerticalOffset(0);
        schoolSelect.setAdapter(schoolSearchAdapter);
    }

    private void animateViews() {
        // Runs once per fragment instance, so later focus changes leave the views where the first
        // run left them.
        if (!alreadyAnimated) {

            // Animate welcome message
            animateWelcomeMessage();

            // Animate the begin block
            animateBeginBlock();

            alreadyAnimated = true;
        }
    }

    private void animateWelcomeMessage() {
        welcomeMessage.startAnimation(hideWelcomeMessageAnim);
        // Set at once so the block stays hidden after the scale-out completes.
        welcomeMessage.setVisibility(View.INVISIBLE);
    }

    private int getDefaultRegionFlagPosition() {
        String key;
        try {
            // Any failure, such as a null context, selects position 0.
            key = getContext().getResources().getConfiguration().locale.getCountry().toUpperCase();
        } catch (Exception e) {
            return 0;
        }

        // For example, locale en_NZ gives "NZ" and position 3, en_US falls to the default AU and
        // gives 0, and an empty country code also maps to AU.
        switch (key) {
            case "IRISH":
            case "IE":
                key = RegionCode_IE;
                break;
            case "GB":
            case "UK":
                key = RegionCode_GB;
                break;
            case "NZ":
                key = RegionCode_NZ;
                break;
            default:
                key = RegionCode_AU;
        }

        return getRegionFlagPosition(key);
    }

    private void getSchoolDetails(String url) {
        // The bar stays visible until one of the detail listener callbacks hides it.
        progress.setVisibility(View.VISIBLE);
        loginApi.getSchoolDetails(getActivity(), url, schoolName);
    }

    /*
    </editor-fold>
     */
    private void getSchoolsList(final String keyword, final String regionKey) {

        // Keywords shorter than two characters, such as "a", only cancel any pending search; the
        // earlier dropdown list is left as it was.
        if (keyword.isEmpty() || keyword.length() < 2) {
            searchTimer.cancel();
            return;
        }

        // Servers are resolved now, for the region selected at the time of typing, and captured by
        // the task.
        String[] servers = SoftwareEnvironments.getServerByRegion(getActivity(), selectedRegion.getKey());

        // Each keystroke pushes the search back: typing "st", pausing 300 ms and then typing "stm"
        // searches only "stm", 800 ms after the last key.
        searchTimer.cancel();
        searchTimer = new Timer();
        isStartSearching = false;
        // Implement schedule to search only when the user is finished typing
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so the view change is
                // posted through the handler.
                handler.post(() -> schoolSearchProgressBar.setVisibility(View.VISIBLE));

                isStartSearching = true;
                // Start the operation
                loginApi.getSchoolsList(getActivity(), servers, keyword, regionKey);
            }
        }, 800);
    }

    /*
    <editor-fold desc="Error Handlings">
    */

    private void handleSchoolSelectError() {
        // Only one error dialog is shown at a time. The flag is cleared when the dialog is
        // dismissed.
        if (alreadyErrored) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null || !isAdded()) {
            return;
        }

        // The soft keyboard is hidden before the dialog appears.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        if (imm != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.compass_connection_error_message_title);
        builder.setMessage(R.string.compass_connection_error_message_content);

        // Both the OK button and the dismiss listener clear the flag, so error reporting resumes
        // however the dialog closes.
        builder.setPositiveButton("OK", (dialog, which) -> {
            alreadyErrored = false;
            dialog.dismiss();
        });
        builder.setOnDismissListener(dialog -> alreadyErrored = false);

        builder.show();

        // The flag is set after show(), so the dismiss listener is what re-arms error reporting.
        alreadyErrored = true;
    }

    private void handleSchoolsListReturn(ArrayList<SchoolSearchResult> schoolSearchResults) {
        // The list onSuccess clears this flag before calling here, so its own results get through;
        // the check only drops a result if the flag is set at call time.
        if (isStartSearching) {
            return;
        }

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // With null or empty results, only the "no schools" label is shown and the previous
        // adapter stays attached.
        if (schoolSearchResults != null && schoolSearchResults.size() > 0) {
            PopulateSchoolSpinnerList(schoolSearchResults);
            schoolSelect.showDropDown();
            noSchoolReturnedLabel.setVisibility(View.INVISIBLE);
        } else {
            noSchoolReturnedLabel.setVisibility(View.VISIBLE);
        }
    }

    /*
    </editor-fold>
     */

    /*
    <editor-fold desc="Listeners">
    */

    private LoginApi.SchoolDetailListener schoolDetailListener() {
        return new LoginApi.SchoolDetailListener() {
            @Override
            public void onCompassError(GenericMobileResponse response) {
                // The response can arrive after the fragment has left its activity, so no views
                // are touched then.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                // Hides the bar shown by getSchoolDetails.
                progress.setVisibility(View.INVISIBLE);

                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> dialog.dismiss();

                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, getString(R.string.compass_connection_error_message_title), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRetrofitError(RetrofitError error) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                ErrorHelper.handleRetrofitError(fragmentLayout, error, "School Details");
                progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(School school) {
                // Only attachment is checked here; the activity hand-off is guarded separately
                // below.
                if (!isAdded()) {
                    return;
                }

                progress.setVisibility(View.INVISIBLE);

                if (mainLoginActivity != null) {
                    // Hands the fetched School to the hosting login activity.
                    mainLoginActivity.OnSchoolSelected(school);
                }
            }
        };
    }

    private LoginApi.SchoolListListener schoolListListener() {
        return new LoginApi.SchoolListListener() {
            @Override
            public void onCompassError(GenericMobileResponse response) {
                // All three list callbacks first clear the search flag and hide the spinner, so
                // the spinner never stays up after a response.
                isStartSearching = false;
                schoolSearchProgressBar.setVisibility(View.GONE);
                ErrorHelper.handleGenericMobileResponseError(fragmentLayout, response, "Schools List");
                // The error is reported through ErrorHelper first, then the single-instance dialog
                // is shown.
                handleSchoolSelectError();
            }

            @Override
            public void onRetrofitError(RetrofitError error) {
                isStartSearching = false;
                schoolSearchProgressBar.setVisibility(View.GONE);
                ErrorHelper.handleRetrofitError(fragmentLayout, error, "Schools List");
                handleSchoolSelectError();
            }

            @Override
            public void onSuccess(ArrayList<SchoolSearchResult> schoolSearchResults) {
                // Cleared before handleSchoolsListReturn so its isStartSearching check lets these
                // results through.
                isStartSearching = false;
                schoolSearchProgressBar.setVisibility(View.GONE);
                handleSchoolsListReturn(schoolSearchResults);
            }
        };
    }

    /*
    </editor-fold>
     */

    /*
    <editor-fold desc="Animation preparation">
    */

    private void setupAnimations() {
        // Each animation is built once here and replayed by animateViews on first focus.
        setupHideWelcomeMessageAnimation();

        setupShowBeginAnimation();

        setupMoveBeginBlockAnimation();
    }

    private void setupHideWelcomeMessageAnimation() {
        // Height scales from 1 to 0 around the top edge (pivotY 0.0), collapsing the block upward;
        // fillAfter keeps it collapsed.
        hideWelcomeMessageAnim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        hideWelcomeMessageAnim.setFillAfter(true);
        hideWelcomeMessageAnim.setDuration(ANIMATION_DURATION);
    }

    private void setupMoveBeginBlockAnimation() {
        // With a single value, the animator runs from the current translationY to -150 pixels.
        moveBeginBlock = ObjectAnimator.ofFloat(beginBlock, "translationY", -150f);
        moveBeginBlock.setDuration(ANIMATION_DURATION);
    }

    private void setupRegionSelector(Spinner spinner) {

        // This order fixes the spinner positions: AU 0, IE 1, GB 2, NZ 3.
        regionFlags = new RegionFlag[] {
            new RegionFlag(
                RegionCode_AU,
                getResources().getString(R.string.flag_au),
                R.drawable.flag_au
            ),
            new RegionFlag(
                RegionCode_IE,
                getResources().getString(R.string.flag_ie),
                R.drawable.flag_ie
            ),
            new RegionFlag(
                RegionCode_GB,
                getResources().getString(R.string.flag_gb),
                R.drawable.flag_gb
            ),
            new RegionFlag(
                RegionCode_NZ,
                getResources().getString(R.string.flag_nz),
                R.drawable.flag_nz
            )
        };

        // A separate AU instance, not an element of regionFlags, so the text watcher has a region
        // before the spinner reports one.
        selectedRegion = new RegionFlag(
            RegionCode_AU,
            getResources().getString(R.string.flag_au),
            R.drawable.flag_au
        );

        int selectedPosition = getDefaultRegionFlagPosition();

        final RegionFlagListAdapter adapter = new RegionFlagListAdapter(getContext(), regionFlags);
        spinner.setAdapter(adapter);
        // The locale-derived position is applied before the listener is attached.
        spinner.setSelection(selectedPosition);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position indexes regionFlags directly because the adapter is built over the same
                // array.
                selectedRegion = regionFlags[position];
                schoolSelect.clearListSelection();
                // Clearing the text runs the watcher with an empty keyword, which cancels any
                // search queued under the old region.
                schoolSelect.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void setupShowBeginAnimation() {
        // Height scales from 0 to 1 around the bottom edge (pivotY 1.0), so the text grows upward
        // into view.
        showBeginTextAnim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        showBeginTextAnim.setFillAfter(true);
        showBeginTextAnim.setDuration(ANIMATION_DURATION);
    }

    /*
    </editor-fold>
    */
}
