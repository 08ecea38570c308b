/*
 * Drives a roll-marking screen: it asks RollMarkingApi for a RollPackage, keeps it as the one
 * shared model, and pushes each change to RollMarkingView for redrawing. Edits arrive from the
 * view keyed by user id, from card taps and from the explicit-mode toggle, and all of them mutate
 * RollLine objects inside rollPackage in place. The per-line changed flag is what the
 * unsaved-change checks, the clearing of untouched lines and the post-save reset read and write.
 * saveRoll sends the whole package, and the save listener then clears change flags and either
 * redraws or refetches. Most methods need a loaded rollPackage, so a fetch must have succeeded
 * first, and every API callback returns early once onDestroy has cleared the view.
 */
package com.pelmerix.compass.ui.presenter.rollmarking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.rolls.RollLine;
import com.pelmerix.compass.model.rolls.RollPackage;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.views.BaseView;
import com.pelmerix.compass.ui.views.rollmarking.RollMarkingView;
import com.pelmerix.compass.util.enums.AttendanceMode;
import com.pelmerix.compass.util.helpers.ConversionHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ChronicleApi;
import com.pelmerix.compass.util.managers.api.RollMarkingApi;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RollMarkingPresenterImpl implements RollMarkingPresenter {

    private static final int TYPE_HEADER = 0;

    private final RollMarkingApi api;
    protected ChronicleApi chronicleApi;
    private RollMarkingView view;
    /**
     * Cleared after the first matched tap on a roll with no earlier markings, so untouched lines
     * are cleared at most once per presenter.
     */
    private boolean firstCardTap = true;

    /**
     * Null until the first successful fetch, and replaced wholesale on each successful reload.
     */
    private RollPackage rollPackage;


    /**
     * Has the roll package context any previously marked items
     */
    private boolean hasMarkings;

    /**
     * Is it too early to mark this roll?
     */
    private boolean tooEarly;

    /**
     * Words for one and for several rolls, spliced into the save toast, the saving text and the
     * save error dialog; the view may replace them through the two setters.
     */
    private String attendanceRoll = "Roll";
    private String attendanceRolls = "Rolls";
    /**
     * Snapshot taken when explicit mode is switched on; revertToPrevious restores statuses from it
     * by position.
     */
    private ArrayList<RollLine> previousRollLines;
    private boolean isChronicleRollTagEnabled;
    private List<ChronicleTemplate> rollTagTemplates;

    /**
     * Both listeners are field initialisers, which run before this body, so they are non-null when
     * registered with the api.
     */
    public RollMarkingPresenterImpl(RollMarkingView view) {
        this.view = view;
        api = new RollMarkingApi(view.getContext());
        api.setRollPackageListener(rollPackageListener);
        api.setSaveRollListener(saveRollListener);

        this.chronicleApi = new ChronicleApi(view.getContext());
    }

    /**
     * Builds new RollLine objects through the copy constructor, so later status changes on the
     * live lines land on objects other than the ones kept here. An empty list gives an empty
     * clone.
     */
    public static ArrayList<RollLine> cloneList(ArrayList<RollLine> list) {
        ArrayList<RollLine> clone = new ArrayList<RollLine>(list.size());
        for (RollLine item : list) clone.add(new RollLine(item));
        return clone;
    }

    /**
     * True when a user is stored in preferences and holds any of the six Chronicle roles; with no
     * stored user it returns false. Used only to decide whether a tag loading failure gets a
     * toast.
     */
    private boolean hasChroniclePermission() {
        User user = PreferencesManager.getInstance(view.getContext()).getUserFromPrefs();
        return (user != null) && (
                user.hasRole(UserAppGroups.ChronicleUser) ||
                        user.hasRole(UserAppGroups.ChroniclePower) ||
                        user.hasRole(UserAppGroups.ChronicleAdmin) ||
                        user.hasRole(UserAppGroups.ChronicleL1) ||
                        user.hasRole(UserAppGroups.ChronicleL2) ||
                        user.hasRole(UserAppGroups.ChronicleL3)
        );
    }

    /**
     * Runs after a successful save: the roll counts as marked both here and in the package, so
     * later status text shows it as marked, and resetStudents clears change flags before
     * refetching or redrawing.
     */
    private void resetRoll(Boolean reloadRoll) {
        hasMarkings = true;
        rollPackage.sethasMarkings(true);
        view.hideLoading();
        view.showToast(attendanceRoll + " saved");
        view.setRollMarkIndicatorToMarked();
        view.setRollCountStats();
        resetStudents(reloadRoll);
    }

    /**
     * Restores only each line's attendance status from previousRollLines by index; comments, tags
     * and changed flags stay as they are. Needs previousRollLines set, at least as long as
     * students and in the same order.
     */
    private void revertToPrevious(ArrayList<RollLine> students) {
        for (int i = 0; i < students.size(); i++) {
            RollLine student = students.get(i);
            RollLine prevStudent = previousRollLines.get(i);
            student.setAttendanceStatus(prevStudent.getAttendanceStatus());

        }
    }

    /**
     * Overwrites every line's status without touching its changed flag.
     */
    private void setAllToStatus(ArrayList<RollLine> students, byte statusCode) {
        for (int i = 0; i < students.size(); i++) {
            RollLine student = students.get(i);
            student.setAttendanceStatus(statusCode);
        }
    }

    /**
     * Stores tooEarly, then sets the indicator; across all branches the result depends only on
     * hasMarkings, whatever the mode. For example hasMarkings true with tooEarly false reaches the
     * marked call in the second inner branch, while hasMarkings false with tooEarly true reaches
     * needs marking.
     */
    private void updateStatusTextOnly(int attendanceMode, boolean tooEarly) {
        this.tooEarly = tooEarly;
        if (!hasMarkings && !tooEarly) {
            if (attendanceMode == AttendanceMode.AUTOMATIC) {
                view.setRollMarkIndicatorToNeedsMarking();
            } else if (attendanceMode == AttendanceMode.ALL_PRESENT) {
                view.setRollMarkIndicatorToNeedsMarking();
            } else {
                view.setRollMarkIndicatorToNeedsMarking();
            }
        } else {
            if (tooEarly) {
                if (hasMarkings) {
                    view.setRollMarkIndicatorToMarked();
                } else {
                    view.setRollMarkIndicatorToNeedsMarking();
                }
            } else if (!tooEarly) {
                if (hasMarkings) {
                    view.setRollMarkIndicatorToMarked();

                }
            } else {
                view.setRollMarkIndicatorToMarked();
            }
        }

    }

    @Override
    public void cardHasBeenDetected(byte[] intNoteBuffer) {
        // The card bytes become a number that processStudentCardTap compares with each line's rfid
        // strings.
        long rfidCode = ConversionHelper.bytesToDec(intNoteBuffer);
        if (rollPackage != null) {
            boolean cardWasProcessed = processStudentCardTap(rfidCode);
            // On the first matched tap of a roll with no earlier markings, every line not yet
            // changed is set to status 10; the tapped line was just flagged changed, so it keeps
            // what the tap gave it.
            if (cardWasProcessed && firstCardTap) {
                if (!hasMarkings) {
                    firstCardTap = false;
                    setAllRollLinesToNotPresent();
                }
            }
            // Beep and vibration follow any read while a roll is loaded, matched or not.
            view.playNFCDetectedBeep();
            view.vibrateNFCDetected();
        } else {
            view.showToast(view.getContext().getString(AppResources.string.nfc_no_roll_loaded_tap_error));
        }
    }

    @Override
    public void fetchStudents(long instanceId) {
        view.showLoading(view.getContext().getString(AppResources.string.loading_students));
        // The result arrives later through rollPackageListener, which hides the loading view.
        api.getRollLinesForInstanceId(instanceId);
    }

    @Override
    public List<ChronicleTemplate> getChronicleRollTagTemplates() {
        return rollTagTemplates;
    }

    @Override
    public RollPackage getRollPackage() {
        return rollPackage;
    }

    @Override
    public RollLine getStudentById(int userId) {
        // Linear search matching the given id against each line's user id; returns null when none
        // matches and needs rollPackage loaded.
        for (RollLine line : rollPackage.getStudents()) {
            if (line.getUserId() == userId) {
                return line;
            }
        }
        return null;
    }

    @Override
    public boolean hasRollChanged() {
        // Same scan as hasUnsavedChanges, but also shows the close confirmation alert on the first
        // changed line; false when no roll is loaded.
        if (rollPackage != null && rollPackage.getStudents() != null) {
            for (RollLine line : rollPackage.getStudents()) {
                if (line.isChanged()) {
                    view.showCloseConfirmationAlert();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasUnsavedChanges() {
        if (rollPackage != null && rollPackage.getStudents() != null) {
            for (RollLine line : rollPackage.getStudents()) {
                if (line.isChanged()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void loadChronicleRollTagTemplates(String activityId) {
        view.showLoading("Loading roll tags");
        // A successful response stores and shows the templates, an unsuccessful one stores an
        // empty list, and a network failure keeps the previous value, possibly null. Failure
        // toasts appear only for users with a Chronicle role.
        chronicleApi.getChronicleRollTagTemplates(activityId, new Callback<GenericMobileResponse<List<ChronicleTemplate>>>() {
            @Override
            public void success(GenericMobileResponse<List<ChronicleTemplate>> listGenericMobileResponse, Response response) {
                if (view == null) return;
                view.hideLoading();
                if (listGenericMobileResponse.isSuccess()) {
                    List<ChronicleTemplate> data = listGenericMobileResponse.getData();
                    rollTagTemplates = data;
                    view.showChronicleRollTag(data);
                } else {
                    rollTagTemplates = new ArrayList<>();
                    if (hasChroniclePermission()) {
                        view.showToast("Failed to load Chronicle roll tags.");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (view == null) return;
                view.hideLoading();
                if (hasChroniclePermission()) {
                    view.showToast("Failed to load Chronicle roll tags.");
                }
            }
        });
    }

    /**
     * Receives the answer to getRollLinesForInstanceId, from fetchStudents and from a reload in
     * resetStudents. Both error paths and an unsuccessful response leave the same error screen,
     * with the save button, indicator and header hidden.
     */
    final RollMarkingApi.RollPackageListener rollPackageListener = new RollMarkingApi.RollPackageListener() {

        @Override
        public void onCompassError(GenericMobileResponse genericMobileResponse) {
            if (view == null) return;
            view.hideLoading();
            view.hideSaveRollButton();
            view.hideRollMarkIndicator();
            view.showNoDataError();
            view.hideHeaderText();
        }

        @Override
        public void onRetrofitError(RetrofitError error) {
            if (view == null) return;
            view.hideLoading();
            view.hideSaveRollButton();
            view.hideRollMarkIndicator();
            view.showNoDataError();
            view.hideHeaderText();
        }

        @Override
        public void onSuccess(GenericMobileResponse<RollPackage> rollPackageMobileResponse) {
            if (view == null) return;
            if (rollPackageMobileResponse.isSuccess()) {
                rollPackage = rollPackageMobileResponse.getData();
                for (RollLine line : rollPackage.getStudents()) {
                    // Records each line's status as loaded, before any local edit, as its initial
                    // status.
                    line.setInititialAttendanceStatus(line.getAttendanceStatus());
                }
                // A null hasMarkings from the server counts as no markings.
                hasMarkings = rollPackage.hasMarkings() != null && rollPackage.hasMarkings();
                tooEarly = rollPackage.getTooEarly();
                int attendanceMode = rollPackage.getAttendanceMode();
                // The title takes the date text up to one character before its first hyphen: for
                // "abc - def" the hyphen is at index 4, so substring(0, 3) gives "abc".
                view.setToolbarTitle(String.format("%s - %s", rollPackage.getActivityName(), rollPackage.getDate().substring(0, rollPackage.getDate().indexOf("-") - 1)));
                updateStatusTextAndRollCount(attendanceMode, tooEarly);
                view.renderStudentList(rollPackageMobileResponse.getData(), hasMarkings, attendanceMode, tooEarly);
                // Only modes other than NO_ATTENDANCE and ALL_PRESENT get a save button; the
                // indicator is shown in every mode.
                if (attendanceMode != AttendanceMode.NO_ATTENDANCE && attendanceMode != AttendanceMode.ALL_PRESENT) {
                    view.showSaveRollButton();
                }
                view.showRollMarkIndicator();
                view.hideNoDataError();
                view.hideLoading();
                // Tag templates are requested only once the roll has rendered.
                view.loadRollTagTemplates();
            } else {
                view.hideLoading();
                view.hideSaveRollButton();
                view.hideRollMarkIndicator();
                view.showNoDataError();
                view.hideHeaderText();
            }
        }
    };

    @Override
    public void onDestroy() {
        // With the view gone, pending API callbacks return early instead of touching the screen.
        view = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRollItemClicked(int adapterPosition) {
        view.displayStudentExtraInformation(rollPackage, adapterPosition);
    }

    @Override
    public boolean processStudentCardTap(long studentId) {
        RollLine targetLine = null;
        // The break leaves only the rfid loop, so scanning goes on over all lines and a later line
        // sharing the rfid replaces an earlier match. Each line's rfid list must be non-null.
        for (RollLine line : rollPackage.getStudents()) {
            List<String> rfids = line.getRfids();
            // The tap id is compared as plain decimal text, so an rfid stored with any other
            // formatting, such as leading zeros, does not match.
            String rfidAsString = String.valueOf(studentId);
            for (String rfid : rfids) {
                if (rfid.equals(rfidAsString)) {
                    targetLine = line;
                    break;
                }
            }
        }
        if (targetLine != null) {
            // A line already at status 1 keeps it with no undo offered, but is marked changed so
            // that clearing the rest of the roll passes it over.
            targetLine.setChanged(true);
            if (targetLine.getAttendanceStatus() != 1) {
                byte previousStatus = targetLine.getAttendanceStatus();
                // A detected arrival marks the student late instead of present
                if (targetLine.getDetectedInformation() != null && targetLine.getDetectedInformation().contains("Arrival")) {
                    targetLine.setAttendanceStatus((byte) 11);
                } else {
                    targetLine.setAttendanceStatus((byte) 1);
                }
                targetLine.setChanged(true);
                // The snackbar gets the line and its earlier status so the tap can be undone.
                view.showUndoRollChangeSnackbar(targetLine, previousStatus);
            }
            // The list is redrawn for every match, including a line that already had status 1.
            view.updateStudentList(rollPackage, false);
            return true;
        } else {
            view.showToast(String.format("No student found for ID: %s", studentId));
            return false;
        }
    }


    @Override
    public void resetStudents(Boolean reloadRoll) {
        // Clearing every changed flag makes the current statuses the baseline that
        // hasUnsavedChanges and hasRollChanged compare against. A null reloadRoll throws when
        // unboxed.
        for (RollLine line : rollPackage.getStudents()) {
            line.setChanged(false);
        }
        if (reloadRoll) {
            view.showLoading(view.getContext().getString(AppResources.string.loading_students));
            // The instance id is held as text and must parse as a long; the reload lands in
            // rollPackageListener, which replaces rollPackage.
            api.getRollLinesForInstanceId(Long.parseLong(rollPackage.getInstanceId()));
        } else {
            view.updateStudentList(rollPackage, false);
        }
    }

    @Override
    public void saveRoll() {
        view.showLoading("Saving " + attendanceRoll + "...");
        // The outcome comes back through saveRollListener; the lines stay as they are until then.
        api.saveRoll(rollPackage);
    }

    @Override
    public void setAllRollLinesToNotPresent() {
        // Lines already flagged changed, such as a tapped student or one flagged through
        // updateStudentChanged, are skipped, so only untouched lines go to status 10.
        for (RollLine line : rollPackage.getStudents()) {
            if (line.isChanged()) {
                continue;
            } else {
                line.setAttendanceStatus((byte) 10);
            }
        }
        view.updateStudentList(rollPackage, false);
    }

    @Override
    public void setAttendanceRoll(String roll) {
        this.attendanceRoll = roll;
    }

    @Override
    public void setAttendanceRolls(String rolls) {
        this.attendanceRolls = rolls;
    }

    @Override
    public void setIsChronicleRollTagEnabled(boolean isNewChronicleRollTag) {
        isChronicleRollTagEnabled = isNewChronicleRollTag;
    }

    @Override
    public void updateExplicitMode(boolean explicitMode) {
        // While any line is flagged changed the view shows an alert and neither the snapshot nor
        // the restore runs.
        if (hasUnsavedChanges()) {
            view.showUnsavedChangesAlert();
        } else {
            ArrayList<RollLine> students = rollPackage.getStudents();
            // Turning explicit mode on snapshots the lines and sets every status to 10; turning it
            // off copies statuses back from that snapshot, so off needs an earlier on.
            if (explicitMode) {
                previousRollLines = cloneList(students);
                setAllToStatus(students, (byte) 10);
            } else if (!explicitMode) {
                revertToPrevious(students);
            }
            view.explicitModeChanged();
            // Redrawn with true here, where every other redraw in this class passes false.
            view.updateStudentList(rollPackage, true);
        }
    }

    @Override
    public void updateRollStatusTextView(int sheetMarkStatus, boolean tooEarly) {
        // Same as updateStatusTextAndRollCount without refreshing the roll count stats.
        updateStatusTextOnly(sheetMarkStatus, tooEarly);
    }

    @Override
    public void updateStatusTextAndRollCount(int attendanceMode, boolean tooEarly) {
        updateStatusTextOnly(attendanceMode, tooEarly);
        view.setRollCountStats();
    }


    @Override
    public void updateStudentAttendanceStatus(int instanceId, byte attendanceStatusCode) {
        // Each update below finds the line by user id through getStudentById and writes one field;
        // an id with no line gives null and the call throws. Only updateStudentChanged touches the
        // changed flag.
        RollLine targetStudent = getStudentById(instanceId);
        targetStudent.setAttendanceStatus(attendanceStatusCode);
    }

    @Override
    public void updateStudentChanged(int instanceId, boolean status) {
        RollLine targetStudent = getStudentById(instanceId);
        targetStudent.setChanged(status);
    }

    @Override
    public void updateStudentCheckBox(int instanceId, boolean status) {
        RollLine targetStudent = getStudentById(instanceId);
        targetStudent.setCheckBoxSelected(status);
    }

    @Override
    public void updateStudentComment(int instanceId, String commentText) {
        RollLine targetStudent = getStudentById(instanceId);
        targetStudent.setCommentText(commentText);
    }

    @Override
    public void updateStudentTagTemplateIds(int instanceId, List<Integer> tagTemplateIds) {
        RollLine targetStudent = getStudentById(instanceId);
        targetStudent.setTagTemplateIds(tagTemplateIds);
    }

    /**
     * Receives the answer to saveRoll; a successful answer may carry names of students whose
     * status will be changed, shown before the roll is reset.
     */
    final RollMarkingApi.SaveRollListener saveRollListener = new RollMarkingApi.SaveRollListener() {

        @Override
        public void onCompassError(GenericMobileResponse genericMobileResponse) {
            if (view == null) return;
            view.hideLoading();
            new AlertDialog.Builder(view.getContext())
                    .setTitle("Error saving " + attendanceRolls)
                    .setMessage("There was an error when saving this " + attendanceRoll.toLowerCase() + ". Please try again later.")
                    .setPositiveButton("OK", (dialog1, which) -> dialog1.dismiss())
                    .create()
                    .show();
        }

        // The spinner is hidden and an error shown; change flags stay set, so the roll still counts as unsaved.
        @Override
        public void onRetrofitError(RetrofitError error) {
            // onCompassError never reads its argument, so null serves here.
            onCompassError(null);
        }

        @Override
        public void onSuccess(GenericMobileResponse<String[]> stringGenericMobileResponse) {
            if (view == null) return;
            String[] data = stringGenericMobileResponse.getData();
            // With names returned, the roll is refetched so the view shows the updated statuses,
            // but only once OK is pressed.
            if (data != null && data.length > 0) {
                String alertMessage = "Since the " + attendanceRoll.toLowerCase() + " has been opened, some students in this class have arrived at school. \n\nThe status of the following students will automatically be changed to late.\n\n";
                alertMessage = alertMessage + TextUtils.join("\n", data);
                new AlertDialog.Builder(view.getContext())
                        .setTitle("Recent Student Arrivals")
                        .setMessage(alertMessage)
                        .setPositiveButton("OK", (dialog1, which) -> {
                            resetRoll(true);
                        })
                        .create()
                        .show();
            } else {
                // With no names returned, the lines are kept and only redrawn, without refetching.
                resetRoll(false);
            }
        }
    };
}
