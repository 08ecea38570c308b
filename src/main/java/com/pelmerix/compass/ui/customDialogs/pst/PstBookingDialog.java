/*
 * Shows a booking form for one person of interest in one time slot, where the user picks a staff
 * member, an online or face-to-face location and an interpreter language, and then creates, moves,
 * updates or deletes the booking through PstApi. The constructor only stores the model objects.
 * onCreate binds the views and then calls fillData with the mode from getBookingMode, so no view
 * is touched before binding. fillData fills the spinners and info rows, wires the save and remove
 * buttons, and builds up the warning text; disableIfReadOnly runs last. After the dialog closes,
 * isCancelled separates a back-out or failed save from a successful request.
 */
package com.pelmerix.compass.ui.customDialogs.pst;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.ThinUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstContext;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstHost;
import com.pelmerix.compass.model.pst.PstPersonOfInterest;
import com.pelmerix.compass.model.pst.PstSlot;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.enums.BookingDialogMode;
import com.pelmerix.compass.util.enums.PstCycleAccessLevel;
import com.pelmerix.compass.util.helpers.DevHelper;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.PstHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.PstApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PstBookingDialog extends Dialog {

    /**
     * Views are bound in onCreate and stay null until then.
     */
    LinearLayout bookingDialogItems;
    Spinner languages;
    Spinner locationSpinner;
    Spinner staffMemberSpinner;
    Button saveUpdateButton;
    Button removeButton;
    TextView warningMessage;
    LinearLayout interpreterField;
    LinearLayout locationField;
    LinearLayout staffMemberField;

    private PstStore pstStore;
    private PstPersonOfInterest pstPersonOfInterest;
    private PstCycle pstCycle;
    private PstBooking pstBooking;
    private PstContext pstContext;
    private PstSlot pstSlot;
    /**
     * Set by the cancel listener registered in fillData, including when a failed save calls
     * cancel(); a successful request calls dismiss(), which leaves it false.
     */
    private boolean cancelled = false;

    public PstBookingDialog(Context context, PstStore pstStore, PstCycle pstCycle, PstContext pstContext, PstSlot pstSlot, PstPersonOfInterest pstPersonOfInterest, PstBooking pstBooking) {
        super(context);
        this.pstStore = pstStore;
        this.pstPersonOfInterest = pstPersonOfInterest;
        this.pstCycle = pstCycle;
        this.pstBooking = pstBooking;
        this.pstContext = pstContext;
        this.pstSlot = pstSlot;
    }

    /**
     * Applies when the cycle's access level for the user's role is not Open: either the role
     * equals pstCycle.Target, or the role is staff. Because it runs at the end of fillData, it
     * overrides the button visibility set there, and setText replaces any warning already built,
     * such as the slot-already-booked text.
     */
    private void disableIfReadOnly() {

        User user = new PreferencesManager(getContext()).getUserFromPrefs();

        if ((pstCycle.getTargetAccessLevel() != PstCycleAccessLevel.Open && user.getBaseRole() == pstCycle.Target) ||
                (pstCycle.getStaffAccessLevel() != PstCycleAccessLevel.Open && user.getBaseRole() == User.BASEROLE_STAFF)) {

            //Hide buttons
            saveUpdateButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);

            //Show warning
            warningMessage.setVisibility(View.VISIBLE);
            Resources r = getContext().getResources();
            warningMessage.setBackground(r.getDrawable(AppResources.color.pst_yellow));
            warningMessage.setText(r.getString(AppResources.string.pst_read_only_mode));
        }
    }

    /**
     * Order matters here: the staff spinner must be filled and selected before the ChangeBooking
     * warning reads it, and that warning must be written before the slot-occupied warning appends
     * to it.
     */
    private void fillData(final BookingDialogMode bookingDialogMode) {
        //Setup User picker for context, if applicable
        ArrayList<PstHost> hosts = PstHelper.getAvailableHostsForTimeSlot(pstStore.getHostsForContext(pstContext), pstSlot, pstBooking);
        final ArrayList<ThinUser> users = pstStore.getUsersForHost(hosts);
        // With no users, the staff spinner gets no adapter, so getSelectedItem returns null and
        // the save click returns without doing anything.
        if (users == null) {
            staffMemberField.setVisibility(View.GONE);
            locationField.setVisibility(View.GONE);
        } else {
            final ArrayAdapter<ThinUser> usersAdapter = new ArrayAdapter<ThinUser>(getContext(), android.R.layout.simple_spinner_dropdown_item, users);
            staffMemberSpinner.setAdapter(usersAdapter);

            //Select correct user if booking has been passed in
            if (bookingDialogMode == BookingDialogMode.EditBooking || bookingDialogMode == BookingDialogMode.ChangeBooking) {
                if (pstBooking != null) {
                    PstHost host = pstStore.getHostFromBooking(pstBooking);
                    ThinUser user = pstStore.getRelevantUserById(host.UserId);
                    int position = usersAdapter.getPosition(user);
                    staffMemberSpinner.setSelection(position);
                    setupLocationField(host, pstBooking);
                }
            } else {
                // Create mode offers the locations of the first available host and does not
                // preselect one.
                PstHost host = hosts.get(0);
                setupLocationField(host, null);
            }


        }

        Resources r = getContext().getResources();
        // Stays empty, giving a blank button label, if resources are unavailable.
        String saveUpdateText = "";
        if (r != null) {
            switch (bookingDialogMode) {
                case CreateBooking:
                case ChangeBooking:
                    saveUpdateText = r.getString(AppResources.string.booking_book);
                    break;
                case EditBooking:
                    saveUpdateText = r.getString(AppResources.string.booking_edit);
                    break;
            }
        }


        //Show remove button when editing
        if (bookingDialogMode == BookingDialogMode.EditBooking) {
            removeButton.setVisibility(View.VISIBLE);
            // A deletion reported as successful dismisses the dialog, so isCancelled stays false.
            // A server-side failure keeps the dialog open and shows a friendly error. A transport
            // failure only closes the progress dialog and shows a developer toast.
            removeButton.setOnClickListener(view -> {
                final PstApi pstApi = new PstApi(getContext());

                final ProgressDialog dialog = new ProgressDialog(getContext());
                dialog.setMessage("Deleting booking...");
                dialog.show();

                pstApi.deletePstBooking(new Callback<GenericMobileResponse<String>>() {
                    @Override
                    public void success(GenericMobileResponse<String> stringGenericMobileResponse, Response response) {
                        dialog.dismiss();
                        if (stringGenericMobileResponse.isSuccess()) {
                            dismiss();
                        } else {
                            String title = getContext().getString(AppResources.string.pst_error_title);
                            ErrorHelper.handleFriendlyErrorMessage(getContext(), stringGenericMobileResponse, title);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DevHelper.ShowToastDevOnly(getContext(), String.format("Failed to create new booking: %s", error.toString()));
                        dialog.dismiss();
                    }
                }, pstBooking);
            });
        } else if (bookingDialogMode == BookingDialogMode.ChangeBooking) {
            // This names the staff member selected above from the existing booking's host, that
            // is, the booking that will be moved.
            String otherMentor = ((ThinUser) staffMemberSpinner.getSelectedItem()).ReportName;
            String warning = String.format("Making this booking will move your existing booking with %s.", otherMentor);
            warningMessage.setVisibility(View.VISIBLE);
            warningMessage.setText(warning);
        }

        //Fill top data
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        HashMap<String, String> additionalItems = new HashMap<String, String>();

        // Each row is inserted at index 0, so the final order on screen is Reason, Student, then
        // Time.
        v = getBookingDialogItem(inflater, "TimeField:", PstHelper.getFormattedPstDisplayDateTime(pstSlot.Start));
        bookingDialogItems.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ThinUser user = pstStore.getUserForPersonOfInterest(pstPersonOfInterest);
        String name = String.format("%s %s", user.FirstName, user.LastName);
        v = getBookingDialogItem(inflater, "Student:", name);
        bookingDialogItems.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        v = getBookingDialogItem(inflater, "Reason:", pstContext.Reason);
        bookingDialogItems.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        for (Map.Entry<String, String> item : additionalItems.entrySet()) {
            String label = item.getKey();
            String value = item.getValue();
            v = getBookingDialogItem(inflater, label, value);
            bookingDialogItems.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        //Setup button
        saveUpdateButton.setText(saveUpdateText);

        //Setup Language
        if (pstCycle.Languages == null || pstCycle.Languages.length == 0) {
            // With no languages, the interpreter picker is hidden, but the spinner below is still
            // filled with the single "None Required" entry that gets saved.
            interpreterField.setVisibility(View.GONE);

            // In edit mode only the host and language can change, so without languages and
            // without a host picker the save button is hidden.
            if (bookingDialogMode == BookingDialogMode.EditBooking && (users == null || users.size() < 2))
                saveUpdateButton.setVisibility(View.GONE);
        }

        // "None Required" sits at index 0, so a booking language that is null or not in the list
        // falls back to it. For example, with Languages {French, Arabic} and a booking in Arabic,
        // the list is [None Required, French, Arabic] and position becomes 2. If a language
        // appears twice, the last match wins.
        ArrayList<String> languagesWithNone = new ArrayList<String>();
        languagesWithNone.add("None Required");
        if (pstCycle.Languages != null)
            Collections.addAll(languagesWithNone, pstCycle.Languages);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, languagesWithNone);

        languages.setAdapter(adapter);

        if (pstBooking != null) {
            //Select the desired language
            int position = 0;
            for (int i = 0; i < languagesWithNone.size(); i++) {
                if (languagesWithNone.get(i).equals(pstBooking.Language)) {
                    position = i;
                }
            }
            languages.setSelection(position);
        }


        // The save click builds a request from the current picker values; the selected language
        // string, including "None Required", is sent as the language.
        saveUpdateButton.setOnClickListener(view -> {

            PstApi pstApi = new PstApi(getContext());
            if (staffMemberSpinner.getSelectedItem() == null)
                return;

            ThinUser user1 = (ThinUser) staffMemberSpinner.getSelectedItem();

            //Find host associated with user
            PstHost host = pstStore.getHostFromThinUser(user1);

            // This local booking shadows the field. In EditBooking only its host and language are
            // copied onto the existing booking, and that existing booking is what gets sent.
            PstBooking pstBooking = new PstBooking(
                    pstSlot.SlotId,
                    host.HostId,
                    pstPersonOfInterest.PersonOfInterestId,
                    pstContext.ActivityId,
                    pstContext.ContextNetId,
                    (String) languages.getSelectedItem(),
                    getIsOnline(host));

            final ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setMessage("Creating new booking...");
            dialog.show();

            Callback<GenericMobileResponse<PstBooking>> callback = new Callback<GenericMobileResponse<PstBooking>>() {
                @Override
                public void success(GenericMobileResponse<PstBooking> pstBookingGenericMobileResponse, Response response) {
                    dialog.dismiss();
                    if (pstBookingGenericMobileResponse.isSuccess()) {
                        dismiss();
                    } else {
                        String title = getContext().getString(AppResources.string.pst_error_title);
                        ErrorHelper.handleFriendlyErrorMessage(getContext(), pstBookingGenericMobileResponse, title);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Unlike a remove failure, a save failure cancels the dialog, so the caller
                    // sees isCancelled return true.
                    DevHelper.ShowToastDevOnly(getContext(), String.format("Failed to create new booking: %s", error.toString()));
                    dialog.dismiss();
                    cancel();
                }
            };

            // ChangeBooking also goes through createPstBooking; the warning shown earlier tells
            // the user that their existing booking will move.
            switch (bookingDialogMode) {
                case CreateBooking:
                case ChangeBooking:
                    pstApi.createPstBooking(callback, pstBooking);
                    break;
                case EditBooking:
                    updateExistingBookingData(pstBooking);
                    pstApi.updatePstBooking(callback, this.pstBooking);
                    break;
            }
        });

        setOnCancelListener(dialog -> cancelled = true);

        // The occupied-slot warning is skipped in EditBooking mode.
        if (pstStore != null && pstSlot != null && bookingDialogMode != BookingDialogMode.EditBooking) {

            PstBooking[] bookings = pstStore.getBookingsForSlot(pstSlot);
            int numBookingsForTimeSlot = bookings.length;
            if (numBookingsForTimeSlot > 0) {
                warningMessage.setVisibility(View.VISIBLE);
                if (r == null)
                    r = getContext().getResources();
                warningMessage.setBackground(r.getDrawable(AppResources.color.pst_yellow));


                // Appends to any warning already shown, such as the ChangeBooking text, with two
                // HTML line breaks between them, because the combined text is rendered with
                // Html.fromHtml.
                String warning = warningMessage.getText().toString();
                if (!StringHelper.IsNullOrWhitespace(warning))
                    warning += "<br/><br/>";
                warning += r.getString(AppResources.string.pst_time_slot_already_has_booking);

                String stringPluralizedBooking = "booking";
                if (numBookingsForTimeSlot > 1) {
                    stringPluralizedBooking = "bookings";
                }

                // Replaces the literal phrase "1 other booking" in the resource text with a bold
                // real count. For example, 3 bookings gives "<b>3 other bookings</b>". If the
                // resource text lacks that exact phrase, it is shown unchanged.
                warning = warning.replace("1 other booking", String.format("<b>%s other %s</b>", Integer.toString(numBookingsForTimeSlot), stringPluralizedBooking));
                warningMessage.setText(Html.fromHtml(warning));
            }
        }

        disableIfReadOnly();
    }

    private View getBookingDialogItem(LayoutInflater inflater, String label, String value) {
        View v = inflater.inflate(AppResources.layout.dialog_pst_booking_item, null);
        ((TextView) v.findViewById(AppResources.id.bookingDialogItemLabel)).setText(label);
        ((TextView) v.findViewById(AppResources.id.bookingDialogItemValue)).setText(value);
        return v;
    }

    /**
     * No booking means a new one. A booking whose slot differs from pstSlot means moving it here.
     * A booking in this same slot means editing it.
     */
    private BookingDialogMode getBookingMode() {
        BookingDialogMode bookingDialogMode;
        if (pstBooking == null) {
            bookingDialogMode = BookingDialogMode.CreateBooking;
        } else if (pstBooking.SlotId != pstSlot.SlotId) {
            bookingDialogMode = BookingDialogMode.ChangeBooking;
        } else {
            bookingDialogMode = BookingDialogMode.EditBooking;
        }
        return bookingDialogMode;
    }

    /**
     * Uses the same Strings.isNullOrEmpty checks as setupLocationField, so the result matches the options
     * offered there.
     */
    private boolean getIsOnline(PstHost host) {
        if (Strings.isNullOrEmpty(host.OnlineLocation)) {
            //If only Face to Face possible
            return false;
        } else {
            if (Strings.isNullOrEmpty(host.Location)) {
                //If only Online possible
                return true;
            } else {
                //If both are possible, then respect the chosen location field
                return locationSpinner.getSelectedItem() == "Online";
            }
        }
    }

    /**
     * Only the host and language are copied, so the slot, context, person and online flag of the
     * existing booking are kept.
     */
    private void updateExistingBookingData(PstBooking pstBooking) {
        this.pstBooking.HostId = pstBooking.HostId;
        this.pstBooking.Language = pstBooking.Language;
    }

    /**
     * Offers "Online" before "Face to Face", depending on which host locations pass the Strings.isNullOrEmpty
     * checks. The field is only made visible here and is never hidden here.
     */
    private void setupLocationField(PstHost host, PstBooking booking) {

        ArrayList<String> possibleLocations = new ArrayList<String>();
        if (!Strings.isNullOrEmpty(host.OnlineLocation))
            possibleLocations.add("Online");
        if (!Strings.isNullOrEmpty(host.Location))
            possibleLocations.add("Face to Face");

        ArrayAdapter<String> locationsAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, possibleLocations);
        locationSpinner.setAdapter(locationsAdapter);

        if (!possibleLocations.isEmpty()) {
            locationField.setVisibility(View.VISIBLE);
        }

        // The existing booking's mode is preselected. If this host does not offer it, getPosition
        // returns -1 and the first option is used. For example, an online booking with a host that
        // has only a Location gives the list ["Face to Face"] and position 0.
        if (booking != null && !possibleLocations.isEmpty()) {
            String bookingLocation;
            if (booking.IsOnline) {
                bookingLocation = "Online";
            } else {
                bookingLocation = "Face to Face";
            }
            int position = locationsAdapter.getPosition(bookingLocation);
            if (position == -1)
                position = 0;
            locationSpinner.setSelection(position);
        }
    }

    /**
     * This is meaningful only after the dialog has closed; it is true after a back-out or a failed
     * save.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before setContentView adds content, and all views have
        // to be bound before fillData uses them.
        super.onCreate(savedInstanceState);

        //Hide Title Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.layout.dialog_pst_booking);

        //Bind variables
        bookingDialogItems = (LinearLayout) findViewById(AppResources.id.bookingDialogItems);
        languages = (Spinner) findViewById(AppResources.id.languages);
        locationSpinner = (Spinner) findViewById(AppResources.id.locations);
        staffMemberSpinner = (Spinner) findViewById(AppResources.id.staffMemberSpinner);
        saveUpdateButton = (Button) findViewById(AppResources.id.saveUpdateButton);
        removeButton = (Button) findViewById(AppResources.id.removeButton);
        warningMessage = (TextView) findViewById(AppResources.id.warningMessage);
        interpreterField = (LinearLayout) findViewById(AppResources.id.interpreterField);
        locationField = (LinearLayout) findViewById(AppResources.id.locationField);
        staffMemberField = (LinearLayout) findViewById(AppResources.id.staffMemberField);

        fillData(getBookingMode());
    }
}
