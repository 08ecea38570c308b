/*
 * Runs the screen where a user marks attendance for one session instance. A presenter loads and
 * changes the roll and calls back through the view methods here, which draw the student grid, the
 * header warnings, the marked indicator with its counts, and the save option in the toolbar menu.
 * On each resume, a chain of NFC checks turns on foreground dispatch. Detected card IDs go to the
 * presenter through onNewIntent. Shared fields link the callbacks: menu stays null until the
 * options menu is built, a long hold on the indicator flips explicitModeEnabled, and
 * closeAfterSave makes the next list update finish the screen.
 */
package com.pelmerix.compass.ui.activities.instance;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.rolls.RollLine;
import com.pelmerix.compass.model.rolls.RollPackage;
import com.pelmerix.compass.model.util.LanguagePack;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.adapter.instance.InstanceRollRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.instance.InstanceRollMarkUserExtraDialogFragment;
import com.pelmerix.compass.ui.presenter.rollmarking.RollMarkingPresenter;
import com.pelmerix.compass.ui.presenter.rollmarking.RollMarkingPresenterImpl;
import com.pelmerix.compass.ui.views.rollmarking.RollMarkingView;
import com.pelmerix.compass.util.MIFareCommon;
import com.pelmerix.compass.util.enums.AttendanceMode;
import com.pelmerix.compass.util.helpers.BrandingColors;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RollMarkingActivity extends BaseActivity implements RollMarkingView, InstanceRollRecyclerAdapter.ClickListener, InstanceRollMarkUserExtraDialogFragment.OnFinishDetailListener {

    /**
     * Built in setupRecyclerView and set on studentGrid; the later callbacks read it back through
     * studentGrid.getAdapter() with a cast.
     */
    private InstanceRollRecyclerAdapter adapter;
    /**
     * Passed to setResult after a save. It is 1, which differs from Activity.RESULT_OK (-1), the
     * code set when leaving with no changes, so the caller can tell the two apart.
     */
    private static final int ROLL_MARKING_CHANGED = 1;
    /**
     * Read from the "instanceId" extra, or -1 when the extra is absent. It is used for the first
     * fetch and for retries, and it is passed to the extra-information dialog.
     */
    private long instanceId;

    /**
     * Holds the "no attendees" message that renderStudentList adds at runtime, and anchors the
     * undo snackbar.
     */
    RelativeLayout mainContent;

    Toolbar toolbar;

    TextView toolbarTitle;

    ImageView searchIcon;

    /**
     * Shows whether the roll is marked, with the count line appended below. A long hold on it
     * toggles explicit mode.
     */
    TextView rollMarkIndicator;

    TextView headerTextView;

    RecyclerView studentGrid;

    TextView noDataError;

    /**
     * Null until onCreateOptionsMenu runs, so the show and hide save methods return early before
     * that.
     */
    private Menu menu;
    /**
     * Starts from the "rollMarked" extra and is refreshed from the roll package on pause and
     * resume. It is passed to the adapter on every data update.
     */
    private boolean hasMarkings;
    /**
     * Starts from a byte extra with default 1. renderStudentList overwrites it with the mode the
     * presenter reports.
     */
    private int attendanceMode;
    private boolean tooEarly;
    /**
     * Stays null when the "startDate" extra cannot be parsed.
     */
    private Date startDate;
    private User loggedInUser;
    private NfcAdapter nfcAdapter;
    /**
     * Holds the launch intent already replayed by the HandleNewIntent step. getIntent returns the
     * same object on later resumes, so the reference check stops it from being replayed again.
     */
    private Intent mOldIntent = null;
    /**
     * Flipped by the long hold on the indicator and flipped back by showUnsavedChangesAlert.
     * updateStudentList passes it to the adapter.
     */
    private boolean explicitModeEnabled = false;
    /**
     * Set only by the "yes" button of the close confirmation. The next updateStudentList call then
     * finishes the activity.
     */
    private boolean closeAfterSave = false;
    private RollMarkingPresenter presenter;
    /**
     * Assigned at the end of onCreate, before onResume first runs the NFC chain that passes it to
     * enableNfcForegroundDispatch.
     */
    private RollMarkingActivity currentActivty;
    /**
     * Created with the activity, so it posts to the main looper. It carries the delayed long-hold
     * runnable.
     */
    private final Handler handler = new Handler();
    private boolean longHoldPressed = false;
    private String attendanceRoll = "Roll"; // default value, replaced by the school's language pack term if present
    /**
     * At most one generator is held at a time. It is released before a new beep is created and
     * again in onDestroy.
     */
    private ToneGenerator toneGenerator;

    /**
     * The steps of the NFC start-up chain run by runStartUpNode. Each step moves to the next only
     * on success, and the first step that fails shows a toast and ends the chain.
     */
    private enum StartUpNode {
        HasNfc,
        HasMifareClassicSupport,
        HasNfcEnabled,
        HandleNewIntent
    }

    /**
     * Returns value1 followed by " + " only when both parts are non-empty. For example, ("1 L", "2
     * NP") gives "1 L + ", while ("1 L", "") gives "1 L".
     */
    private String addPlusIfNecessary(String value1, String value2) {
        // Check if value1 && value2 are non-empty and if so add a "plus"
        if (value1.length() > 0 && value2.length() > 0) {
            return value1 + " + ";
        }

        return value1;
    }

    /**
     * Adds " + " after value1 when value1 is non-empty and either later part is non-empty. For
     * example, ("3 P", "", "2 NP") gives "3 P + ", and ("", "1 L", "") gives "".
     */
    private String addPlusIfNecessary(String value1, String value2, String value3) {
        // Check if value1 && (value2 || value3) are non-empty and if so add a "plus"
        if (value1.length() > 0 && (value2.length() > 0 || value3.length() > 0)) {
            return value1 + " + ";
        }

        return value1;
    }

    /**
     * Reads EXTRA_ID, the tag identifier bytes the NFC framework puts in the intent. When the
     * intent carries no tag, such as a replayed launch intent, the ID is null and the presenter is
     * not called.
     */
    private void handleIntent(Intent intent) {
        // Pass the ID of the detected card to the presenter
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
            if (tagId != null) {
                presenter.cardHasBeenDetected(tagId);
            }
        }
    }

    /**
     * Both conditions must hold: the school attribute flag is set and the feature list contains
     * "Chronicle". It dereferences loggedInUser and its school with no null check, so a stored
     * user is a precondition.
     */
    private boolean isChronicleRollTagEnabled() {
        return loggedInUser.getSchool().getAttributes().enableChronicleRollTag &&
                loggedInUser.getSchool().getFeatures().contains("Chronicle");
    }

    /**
     * Runs the steps recursively in the order HasNfc, HasMifareClassicSupport, HasNfcEnabled,
     * HandleNewIntent. MIFareCommon's static adapter is the state the steps share.
     */
    private void runStartUpNode(StartUpNode node) {
        switch (node) {
            case HasNfc:

                // Stores the default adapter in MIFareCommon; a null adapter means the device has
                // no NFC hardware.
                MIFareCommon.setNfcAdapter(NfcAdapter.getDefaultAdapter(getContext()));
                if (MIFareCommon.getNfcAdapter() == null) {
                    Toast.makeText(getContext(), "No NFC hardware found", Toast.LENGTH_LONG).show();
                } else {
                    runStartUpNode(StartUpNode.HasMifareClassicSupport);
                }

                break;

            case HasMifareClassicSupport:

                if (!MIFareCommon.hasMifareClassicSupportSafe(getContext())) {
                    Toast.makeText(getContext(), "Mi-Fare not supported ", Toast.LENGTH_LONG).show();
                } else {
                    // Gives MIFareCommon the context it keeps before the later steps run.
                    MIFareCommon.setmAppContext(getContext());
                    runStartUpNode(StartUpNode.HasNfcEnabled);
                }

                break;

            case HasNfcEnabled:

                // Fetches the adapter again. The HasNfc step has already found it non-null, so
                // isEnabled can be called on it.
                MIFareCommon.setNfcAdapter(NfcAdapter.getDefaultAdapter(getContext()));
                if (!MIFareCommon.getNfcAdapter().isEnabled()) {
                    Toast.makeText(getContext(), "NFC not enabled", Toast.LENGTH_LONG).show();
                } else {
                    // Foreground dispatch sends tag intents to this activity while it is in front;
                    // those intents arrive through onNewIntent.
                    MIFareCommon.enableNfcForegroundDispatch(currentActivty);
                    runStartUpNode(StartUpNode.HandleNewIntent);
                }

                break;

            case HandleNewIntent:
                // Forces the launch intent's action to tech-discovered and replays it through
                // onNewIntent, so a card present in the launch intent is handled like a live scan.
                // Without a tag ID, handleIntent does nothing.
                Intent startIntent = getIntent();
                startIntent.setAction(NfcAdapter.ACTION_TECH_DISCOVERED);
                if (startIntent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
                    if (startIntent != mOldIntent) {
                        mOldIntent = startIntent;
                        onNewIntent(this.getIntent());
                    }
                }
                break;
        }
    }

    /**
     * The result code is set right after asking the presenter to save, whatever the save's
     * outcome.
     */
    private void saveRoll() {
        presenter.saveRoll();
        this.setResult(ROLL_MARKING_CHANGED);
    }

    /**
     * Builds a single-top PendingIntent that relaunches this same activity class, so a tag scan
     * reaches onNewIntent of the running instance instead of starting a new one. The tech list
     * limits tech matches to NfcA. enableForegroundDispatch must be called while the activity is
     * resumed.
     */
    public static void setupForegroundDispatch(final Activity activity, NfcAdapter adapter) {

        final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final PendingIntent pendingIntent = PendingIntent.getActivity(
                activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        final String[][] techList = new String[][]{new String[]{
                NfcA.class.getName()}};

        final IntentFilter[] filters = new IntentFilter[1];
        filters[0] = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filters[0].addDataType("**/*//*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The checked MIME exception is rethrown unchecked so that callers need no try block.
            throw new RuntimeException("fail", e);
        }
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techList);
    }

    /**
     * The counterpart to setupForegroundDispatch; the platform requires it to be called before the
     * activity's pause completes.
     */
    public static void stopForegroundDispatch(final Activity activity, NfcAdapter adapter) {
        adapter.disableForegroundDispatch(activity);
    }

    /**
     * Sends an "UpdateCalendarEvent" event with { data: true } to JavaScript through the shared
     * static React instance manager. It returns silently if React is not yet set up or has no
     * current context.
     */
    private void updateReactCalendarEvents() {
        ReactInstanceManager mReactInstanceManager = ReactBaseActivity.mReactInstanceManager;

        if (mReactInstanceManager == null) {
            return;
        }

        ReactContext context = mReactInstanceManager.getCurrentReactContext();

        if (context == null) {
            return;
        }

        WritableMap params = Arguments.createMap();
        params.putBoolean("data", true);

        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("UpdateCalendarEvent", params);
    }

    @Override
    public void displayStudentExtraInformation(RollPackage rollData, int position) {
        // The position indexes the same student list the adapter shows, including lines flagged
        // for removal.
        RollLine student = rollData.getStudents().get(position);

        // Don't show extra information if student has already been removed
        if (student.getRemoveThisRollLineBeforeSavingFlag()) {
            return;
        }

        // Both branches open the same dialog. The Chronicle branch also passes the tag flag and
        // the templates fetched by loadRollTagTemplates. Flag info is passed only when the roll
        // package says flags should show; otherwise null is passed.
        if (isChronicleRollTagEnabled()) {
            DialogFragment dialog = new InstanceRollMarkUserExtraDialogFragment().newInstance(
                    loggedInUser.getSchool(),
                    loggedInUser,
                    student,
                    instanceId,
                    rollData.getShowFlags() ? rollData.getFlagsInfo() : null,
                    isChronicleRollTagEnabled(),
                    presenter.getChronicleRollTagTemplates());
            dialog.show(this.getSupportFragmentManager(), "");
        } else {
            DialogFragment dialog = new InstanceRollMarkUserExtraDialogFragment().newInstance(
                    loggedInUser.getSchool(),
                    loggedInUser,
                    student,
                    instanceId,
                    rollData.getShowFlags() ? rollData.getFlagsInfo() : null);
            dialog.show(this.getSupportFragmentManager(), "");
        }
    }

    @Override
    public void explicitModeChanged() {
        // The toast reports the flag's value at the time of the call, after the long hold has
        // flipped it.
        showToast(this.explicitModeEnabled ? "Explicit Mode Enabled" : "Explicit Mode Disabled");
    }

    @Override
    protected int getLayoutResourceId() {
        return com.pelmerix.compass.R.layout.activity_instance_roll_mark;
    }

    @Override
    public void hideHeaderText() {
        headerTextView.setVisibility(View.GONE);
    }

    @Override
    public void hideNoDataError() {
        this.noDataError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideRollMarkIndicator() {
        this.rollMarkIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideSaveRollButton() {
        // menu is only assigned in onCreateOptionsMenu, which then sets the option itself.
        if (menu == null) {
            return;
        }
        MenuItem saveRoll = menu.findItem(com.pelmerix.compass.R.id.action_save_roll);
        if (saveRoll != null) {
            // The title is set even while hiding, so the item already reads "Save <term>" when it
            // is shown again.
            String attendanceRollSaveText = "Save " + attendanceRoll;
            saveRoll.setTitle(attendanceRollSaveText);
            saveRoll.setVisible(false);
        }
    }

    @Override
    public void itemClicked(View view, int position) {
        presenter.onRollItemClicked(position);
    }

    @Override
    public void loadRollTagTemplates() {
        // Templates are requested only when Chronicle roll tags are on; the presenter uses the
        // session cookie for the request.
        if (isChronicleRollTagEnabled()) {
            presenter.loadChronicleRollTagTemplates(loggedInUser.getSessionCookie());
        }
    }

    @Override
    public void onBackPressed() {
        // When the presenter reports changes, the press is consumed here without finishing;
        // RESULT_OK is set only when leaving unchanged.
        if (!presenter.hasRollChanged()) {
            this.setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = findViewById(com.pelmerix.compass.R.id.app_bar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so getSupportActionBar returns the toolbar's bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mainContent = findViewById(com.pelmerix.compass.R.id.linear_fragment_layout);
        toolbarTitle = findViewById(com.pelmerix.compass.R.id.toolbar_title);
        searchIcon = findViewById(com.pelmerix.compass.R.id.toolbar_search_icon);
        rollMarkIndicator = findViewById(com.pelmerix.compass.R.id.text_roll_mark_indicator);
        headerTextView = findViewById(com.pelmerix.compass.R.id.header_text);
        studentGrid = findViewById(R.id.recycler_student_grid);
        noDataError = findViewById(R.id.text_no_data);
        // Tapping the no-data message runs the same fetch again with the current instanceId.
        noDataError.setOnClickListener(view -> RollMarkingActivity.this.onRetryClicked());

        searchIcon.setVisibility(View.GONE);

        PreferencesManager preferencesManager = new PreferencesManager(this);
        // The rest of onCreate and later callbacks use this user, for example through
        // isChronicleRollTagEnabled just below.
        this.loggedInUser = preferencesManager.getUserFromPrefs();

        // The presenter must exist before the Chronicle flag is passed to it and before
        // fetchStudents runs.
        presenter = new RollMarkingPresenterImpl(this);
        presenter.setIsChronicleRollTagEnabled(isChronicleRollTagEnabled());

        // Get arguments from calling intent
        final Intent currentIntent = getIntent();
        instanceId = currentIntent.getLongExtra("instanceId", -1);
        try {
            // When parsing fails, the stack trace is printed and startDate stays null.
            startDate = DateManager.ParseCompassDateString(currentIntent.getStringExtra("startDate"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The byte extra is widened to int and defaults to 1 when absent.
        attendanceMode = currentIntent.getByteExtra("attendanceMode", (byte) 1);
        hasMarkings = currentIntent.getBooleanExtra("rollMarked", false);
        tooEarly = currentIntent.getBooleanExtra("tooEarly", false);

        // Fetch student data along with roll
        presenter.fetchStudents(instanceId);

        // Set the attendance roll based on current schools language pack
        if (loggedInUser != null && loggedInUser.getSchool().getLanguagePack() != null) {
            // A blank or missing term keeps the default "Roll". A non-blank term replaces it here
            // for the UI strings and is also given to the presenter.
            String schoolCountryAttendanceRoll = loggedInUser.getSchool().getLanguagePack().get(LanguagePack.SchoolCountry_AttendanceRoll);
            if (!StringHelper.IsNullOrWhitespace(schoolCountryAttendanceRoll)) {
                attendanceRoll = schoolCountryAttendanceRoll;
                presenter.setAttendanceRoll(schoolCountryAttendanceRoll);
            }

            // Attendance rolls
            String schoolCountryAttendanceRollStrings = loggedInUser.getSchool().getLanguagePack().get(LanguagePack.SchoolCountry_AttendanceRollPlural);
            if (!StringHelper.IsNullOrWhitespace(schoolCountryAttendanceRollStrings)) {
                presenter.setAttendanceRolls(schoolCountryAttendanceRollStrings);
            }

        }

        // Setup the recyclerView to display each card
        setupRecyclerView(studentGrid);

        // Each run flips the flag first and then tells the presenter the new value.
        Runnable longTouchEvent = () -> {
            RollMarkingActivity.this.explicitModeEnabled = !RollMarkingActivity.this.explicitModeEnabled;
            presenter.updateExplicitMode(RollMarkingActivity.this.explicitModeEnabled);
        };

        // On a press the toggle is scheduled 1500 ms ahead. Releasing before then removes it, so a
        // 1 s tap does nothing and a 2 s hold toggles once. Returning true consumes every touch on
        // the indicator.
        rollMarkIndicator.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handler.postDelayed(longTouchEvent, 1500);
                longHoldPressed = true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (longHoldPressed) {
                    longHoldPressed = false;
                    handler.removeCallbacks(longTouchEvent);
                }
            }

            return true;
        });

        // Setup status bar color
        setupStatusBarColor(Color.WHITE);

        // Set the toolbar color
        updateAppToolBarColor(toolbar);

        // Set current actvity
        currentActivty = this;
    }

    // Inflate Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reference is stored first because showSaveRollButton and hideSaveRollButton look up
        // the item through it.
        this.menu = menu;
        getMenuInflater().inflate(com.pelmerix.compass.R.menu.menu_fragment_instance_roll_mark, menu);

        // The save roll option is hidden until a roll that can be saved has loaded, which may be
        // before the menu exists
        RollPackage loaded = presenter.getRollPackage();
        // Covers a roll that loaded before the menu existed. The save option shows only when a
        // roll is loaded and its mode is neither NO_ATTENDANCE nor ALL_PRESENT.
        if (loaded != null && loaded.getAttendanceMode() != AttendanceMode.NO_ATTENDANCE && loaded.getAttendanceMode() != AttendanceMode.ALL_PRESENT) {
            showSaveRollButton();
        } else {
            hideSaveRollButton();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down first and any tone generator is released before the
        // superclass destroy runs.
        presenter.onDestroy();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFinishedDetailDialog(int position, String comment, byte attendanceStatus, boolean saveTagMarking, List<Integer> chronicleRollTagIds) {
        // Applies the dialog's results in order: comment, tag checkbox, then status text and
        // counts recomputed with the current mode and tooEarly, then the selected tag template
        // IDs. The grid is then redrawn in full.
        presenter.updateStudentComment(position, comment);
        presenter.updateStudentCheckBox(position, saveTagMarking);
        presenter.updateStatusTextAndRollCount(attendanceMode, tooEarly);
        presenter.updateStudentTagTemplateIds(position, chronicleRollTagIds);

        RollMarkingActivity.this.studentGrid.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only tech-discovered intents are handled; this includes the launch intent replayed by
        // the HandleNewIntent step.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            handleIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == com.pelmerix.compass.R.id.action_save_roll) {
            saveRoll();
            return true;
        }
        // The toolbar up button follows the same rule as back: it closes with RESULT_OK only when
        // nothing has changed.
        if (itemId == android.R.id.home) {
            if (!presenter.hasRollChanged()) {
                this.setResult(Activity.RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        RollPackage rollPackage = presenter.getRollPackage();

        // Takes a snapshot of whether the loaded roll has markings, so that later adapter updates
        // use the current state.
        if (rollPackage != null) {
            hasMarkings = rollPackage.hasMarkings();
        }

        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the NFC chain on every resume, so foreground dispatch is turned on again each time
        // the screen returns to the front.
        runStartUpNode(StartUpNode.HasNfc);

        RollPackage rollPackage = presenter.getRollPackage();

        if (rollPackage != null) {
            hasMarkings = rollPackage.hasMarkings();
        }
    }

    /**
     * Fetches the roll again for the same instanceId.
     */
    protected void onRetryClicked() {
        presenter.fetchStudents(instanceId);
    }

    // Play a beep sound to confirm detection of NFC card
    @Override
    public void playNFCDetectedBeep() {
        // The beep uses the notification stream at its current volume. Any earlier generator is
        // released first, so repeated scans do not pile up native tone resources.
        AudioManager amgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = amgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, streamVolume);
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    /**
     * Shows the no-attendee message and hides the grid when every line is flagged for removal; an
     * empty list counts the same. Otherwise it hides any message and fills the grid.
     */
    @Override
    public void renderStudentList(RollPackage rollPackage, boolean rollMarked, int attendanceMode, boolean futureSession) {

        // Save attendance mode for future reference for attendance roll status
        this.attendanceMode = attendanceMode;

        // Check if we have any attendees at all
        boolean hasAttendees = false;
        for (RollLine student : rollPackage.getStudents()) {
            if (!student.getRemoveThisRollLineBeforeSavingFlag()) {
                hasAttendees = true;
                break;
            }
        }

        // If we have no attendees, show a "no attendees" message and hide the grid
        TextView noAttendeeMsg = mainContent.findViewWithTag("no_attendee_message");

        if (!hasAttendees) {
            // The message view is found by tag, so it is created once and shown again on later
            // calls.
            if (noAttendeeMsg == null) {
                // Create the message TextView if it doesn't exist
                noAttendeeMsg = new TextView(this);
                noAttendeeMsg.setTag("no_attendee_message");
                noAttendeeMsg.setText("This session has no attendees.");
                noAttendeeMsg.setTextColor(Color.DKGRAY);
                noAttendeeMsg.setTextSize(16);
                noAttendeeMsg.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                noAttendeeMsg.setPadding(32, 32, 32, 32);

                // Center the message
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // CENTER_IN_PARENT with -1 (true) centres the message in the RelativeLayout.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                noAttendeeMsg.setLayoutParams(params);

                mainContent.addView(noAttendeeMsg);
            } else {
                noAttendeeMsg.setVisibility(View.VISIBLE);
            }
            // Hide the grid
            studentGrid.setVisibility(View.GONE);
        } else {
            // Show the grid and hide the message if present
            if (noAttendeeMsg != null) {
                noAttendeeMsg.setVisibility(View.GONE);
            }
            studentGrid.setVisibility(View.VISIBLE);

            // pass the student list to the adapter
            InstanceRollRecyclerAdapter studentGridAdapter =
                    (InstanceRollRecyclerAdapter) studentGrid.getAdapter();

            // Show appropriate header text (mode 3: automatic, mode 0: all present)
            if (futureSession || rollMarked || (attendanceMode == AttendanceMode.AUTOMATIC || attendanceMode == AttendanceMode.ALL_PRESENT)) {
                // The header is updated only for future, marked, automatic or all-present
                // sessions; for other sessions it keeps its current visibility.
                setHeaderText(rollMarked, attendanceMode, futureSession);
            }

            // Explicit mode is passed as false here, while updateStudentList passes the current
            // explicitModeEnabled.
            studentGridAdapter.updateData(this.getContext(), rollPackage, false, rollMarked, attendanceMode, futureSession);
            studentGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A future session wins over a marked roll, and a marked roll hides the header. For rolls that
     * are neither, an automatic or all-present mode shows a four-line red warning, and any other
     * mode hides the header.
     */
    @Override
    public void setHeaderText(boolean rollMarked, int attendanceMode, boolean futureSession) {
        if (rollMarked || futureSession) {
            if (futureSession) {
                headerTextView.setBackgroundColor(getResources().getColor(com.pelmerix.compass.R.color.attendance_red));
                headerTextView.setText("Warning: This " + attendanceRoll.toLowerCase() + " is for a future session!");
                // The height is two line heights so that the future-session warning can wrap onto
                // a second line.
                headerTextView.setHeight(headerTextView.getLineHeight() * 2);
                headerTextView.setVisibility(View.VISIBLE);
            } else {
                // the roll has been marked, so no header is shown
                headerTextView.setVisibility(View.GONE);
            }

        } else {
            // automatic session
            if (attendanceMode == AttendanceMode.AUTOMATIC) {
                headerTextView.setBackgroundColor(getResources().getColor(com.pelmerix.compass.R.color.attendance_red));
                headerTextView.setText("Warning: This session is an Automatic session - are you sure you want to mark this " + attendanceRoll + " and change this session to a Normal " + attendanceRoll + " session?");
                headerTextView.setHeight(4 * headerTextView.getLineHeight());
                headerTextView.setVisibility(View.VISIBLE);
            } else {
                // all present session
                if (attendanceMode == AttendanceMode.ALL_PRESENT) {
                    headerTextView.setBackgroundColor(getResources().getColor(com.pelmerix.compass.R.color.attendance_red));
                    headerTextView.setText("Warning: This session is an All Present session - are you sure you want to mark this " + attendanceRoll + " and change this session to a Normal " + attendanceRoll + "?");
                    headerTextView.setHeight(4 * headerTextView.getLineHeight());
                    headerTextView.setVisibility(View.VISIBLE);
                } else {
                    headerTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setRollCountStats() {
        // Nothing is appended when no roll has loaded yet.
        RollPackage rollPackage = presenter.getRollPackage();

        if (rollPackage == null) {
            return;
        }

        ArrayList<RollLine> studentIds = rollPackage.getStudents();

        int totalCount = 0;
        int presentCount = 0;
        int notPresentCount = 0;
        int lateCount = 0;
        String presentCountStats = "";
        String lateCountStats = "";
        String notPresentCountStats = "";

        // First get the total count of students that have not been marked for deletion
        for (RollLine l: studentIds) {
            if (!l.getRemoveThisRollLineBeforeSavingFlag()) {
                totalCount++;
            }
        }

        // A roll where every line is flagged for removal adds no count line.
        if (totalCount == 0) {
            return;
        }

        // Get the counts of each type of marking (1: present, 11: late, 10: not present)
        for (RollLine l: studentIds) {
            if (l.getRemoveThisRollLineBeforeSavingFlag()) {
                continue;
            }
            // Any other status code counts toward the total only.
            switch (l.getAttendanceStatus()) {
                case 1:
                    presentCount++;
                    break;
                case 11:
                    lateCount++;
                    break;
                case 10:
                    notPresentCount++;
                    break;
            }
        }

        // Now load into the string the number of students in each category
        if (presentCount > 0) {
            presentCountStats = String.format("%s P", presentCount);
        }

        if (lateCount > 0) {
            lateCountStats = String.format("%s L", lateCount);
        }

        if (notPresentCount > 0) {
            notPresentCountStats = String.format("%s NP", notPresentCount);
        }

        // Appends rather than replaces, so the indicator text must be reset before each call or
        // the count lines stack up. With 3 present, 1 late and 0 not present out of 4, the
        // appended text is "\n3 P + 1 L = 4 Total".
        rollMarkIndicator.append(String.format("\n%s%s%s = %s Total",
                addPlusIfNecessary(presentCountStats, lateCountStats, notPresentCountStats),
                addPlusIfNecessary(lateCountStats, notPresentCountStats), notPresentCountStats, totalCount));
    }

    @Override
    public void setRollMarkIndicatorToMarked() {
        rollMarkIndicator.setBackgroundColor(getResources().getColor(com.pelmerix.compass.R.color.attendance_green));
        rollMarkIndicator.setText("This " + attendanceRoll.toLowerCase() + " has been marked");
    }

    @Override
    public void setRollMarkIndicatorToNeedsMarking() {
        rollMarkIndicator.setBackgroundColor(getResources().getColor(com.pelmerix.compass.R.color.attendance_red));
        rollMarkIndicator.setText("This " + attendanceRoll.toLowerCase() + " has not been marked");
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Uses the field values at the time of the call; later changes reach the adapter through
        // updateData.
        adapter = new InstanceRollRecyclerAdapter(
                getContext(),
                loggedInUser.getSchool(),
                loggedInUser,
                hasMarkings,
                attendanceMode,
                tooEarly,
                isChronicleRollTagEnabled());
        adapter.setClickListener(this);

        // Set the click listener for radio or checkbox depending on adapter
        adapter.setOnMarkingClickListener(view -> presenter.updateStatusTextAndRollCount(attendanceMode, tooEarly));

        recyclerView.setAdapter(adapter);
        // One span makes the grid a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void showChronicleRollTag(List<ChronicleTemplate> templates) {
        InstanceRollRecyclerAdapter studentGridAdapter =
                (InstanceRollRecyclerAdapter) studentGrid.getAdapter();
        // Hands the loaded templates to the adapter and redraws every card so that the tag
        // controls can use them.
        studentGridAdapter.updateRollTagTemplates(templates);
        studentGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCloseConfirmationAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Ask whether the changes should be saved
        builder.setMessage(com.pelmerix.compass.R.string.roll_mark_change_confirmation);

        // save and close form: the screen closes once the save has redrawn the roll
        builder.setPositiveButton(com.pelmerix.compass.R.string.confirmation_yes, (dialog, which) -> {
            // Only the flag is set here; the screen finishes in updateStudentList, after the save
            // has redrawn the list.
            closeAfterSave = true;
            saveRoll();
        });

        // Close without saving
        builder.setNegativeButton(com.pelmerix.compass.R.string.confirmation_no, (dialog, which) -> RollMarkingActivity.this.finish());

        builder.setNeutralButton(this.getString(com.pelmerix.compass.R.string.cancel), (dialog, which) -> dialog.dismiss());

        // Finally show the dialog
        builder.show();
    }

    @Override
    public void showNoDataError() {
        noDataError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRollMarkIndicator() {
        rollMarkIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveRollButton() {

        // Set the toolbar options
        // Show the save roll option as the marking changed positively
        if (menu == null) {
            // Returns quietly when the menu or the item does not exist yet; onCreateOptionsMenu
            // checks the loaded roll again once the menu is built.
            return;
        }
        MenuItem saveRoll = menu.findItem(com.pelmerix.compass.R.id.action_save_roll);

        if (saveRoll == null) {
            return;
        }

        String attendanceRollSaveText = "Save " + attendanceRoll;
        saveRoll.setTitle(attendanceRollSaveText);
        saveRoll.setVisible(true);

        // Tint the icon with the branding header title colour
        Drawable icon = saveRoll.getIcon();

        if (icon != null) {
            BrandingColors customBrandingColor = setupCustomBrandingColor(getResources().getColor(com.pelmerix.compass.R.color.white),
                    getResources().getColor(com.pelmerix.compass.R.color.neutral_600));
            // mutate gives this icon its own drawable state, so the tint does not change other
            // users of the same drawable resource.
            icon.mutate();
            icon.setColorFilter(customBrandingColor.headerTitleColor, PorterDuff.Mode.SRC_IN);
            saveRoll.setIcon(icon);
        }
    }

    @Override
    public void showUndoRollChangeSnackbar(RollLine updatedLine, byte previousStatus) {
        // Undo restores the previous status, clears the line's changed flag, redraws the list
        // without a roll-status update, and recomputes the counts.
        showSnackbarWithAction(mainContent, String.format("%s updated", updatedLine.getName()).toUpperCase(), this.getString(com.pelmerix.compass.R.string.undo), v -> {
            presenter.updateStudentAttendanceStatus(updatedLine.getUserId(), previousStatus);
            presenter.updateStudentChanged(updatedLine.getUserId(), false);
            updateStudentList(presenter.getRollPackage(), false);
            presenter.updateStatusTextAndRollCount(attendanceMode, tooEarly);
        });
    }

    @Override
    public void showUnsavedChangesAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Revert the explicit mode toggle as it can't be changed with unsaved changes
        builder.setTitle(explicitModeEnabled ? "Can't enable explicit mode" : "Can't disable explicit mode");
        explicitModeEnabled = !explicitModeEnabled;
        builder.setMessage(com.pelmerix.compass.R.string.roll_unsaved_changes_message);

        // acknowledge and close the dialog
        builder.setPositiveButton(com.pelmerix.compass.R.string.confirmation_okay, null);

        // Finally show the dialog
        builder.show();
    }

    @Override
    public void updateStudentList(RollPackage rollPackage, boolean updateRollStatus) {
        InstanceRollRecyclerAdapter studentGridAdapter =
                (InstanceRollRecyclerAdapter) studentGrid.getAdapter();
        // Passes the current explicit mode, hasMarkings, mode and tooEarly to the adapter and
        // redraws every card.
        studentGridAdapter.updateData(this.getContext(), rollPackage, explicitModeEnabled, hasMarkings, attendanceMode, tooEarly);
        studentGridAdapter.notifyDataSetChanged();
        // After a save chosen through the close confirmation, the first list update finishes the
        // screen; the calendar event below still fires.
        if (closeAfterSave) {
            finish();
        }

        // Notify the calendar so it shows up to date roll info
        updateReactCalendarEvents();
    }

    @Override
    public void vibrateNFCDetected() {
        final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 ms, only on devices that report a vibrator.
        if (vibe.hasVibrator()) {
            vibe.vibrate(100);
        }
    }
}
