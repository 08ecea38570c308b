/*
 * Shows a location choice in a ChronicleEditText. Tapping the field opens a
 * GenericTextSearchDialog, which ReferenceDataApi fills with locations. When the dialog is
 * dismissed, its first selection is stored in result and shown as text. The result field is the
 * shared state: getReturnValue turns it into JSON and isValid checks it. setValue restores a saved
 * choice from JSON, either by id through LocationHelper, which answers in a callback, or straight
 * from custom text.
 */
package com.pelmerix.compass.model.chronicle.fields;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.common.primitives.Ints;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.misc.GenericValidationResult;
import com.pelmerix.compass.model.misc.Location;
import com.pelmerix.compass.model.search.AutoSuggestTextResult;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.customDialogs.GenericTextSearchDialog;
import com.pelmerix.compass.util.customCallbacks.LocationListener;
import com.pelmerix.compass.util.helpers.LocationHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.api.ReferenceDataApi;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationField extends BaseChronicleField {

    private Context context;

    private static final int layoutId = R.layout.chronicle_locationfield;

    private LocationHelper locationHelper;

    /**
     * The context is kept so that setValue can build locationHelper later if it could not be built
     * here.
     */
    private LocationField(Context context, FragmentManager fragmentManager, ChronicleField inputField, ViewGroup container, boolean isReadOnly, boolean isPreview) {
        super(context, inputField, container, layoutId, 0, isReadOnly, isPreview);
        this.context = context;
        setUpLocationHelper();
        bindView(context, fragmentManager);
    }

    private AutoSuggestTextResult result;

    private void bindView(Context context, FragmentManager fragmentManager) {
        ChronicleEditText editText = (ChronicleEditText) chronicleView;

        // Every tap builds a new dialog and sends a new location request. The dialog is shown at
        // once, and the list arrives afterwards.
        editText.setOnClickListener((v) -> {

            GenericTextSearchDialog locationSelectDialogFragmentList = new GenericTextSearchDialog();

            Bundle bundle = new Bundle();
            bundle.putString("hintText", "Search for location...");

            locationSelectDialogFragmentList.allowCustomText(true);

            //Set existing results (if applicable) to make sure the original choice isn't lost
            if (this.result != null) {
                ArrayList<AutoSuggestTextResult> existingResult = new ArrayList<>();
                existingResult.add(this.result);
                locationSelectDialogFragmentList.setCurrentResults(existingResult);
            }

            locationSelectDialogFragmentList.setArguments(bundle);
            locationSelectDialogFragmentList.show(fragmentManager, "locationSelector");

            // On dismissal the dialog's return value replaces the choice; an empty or null return
            // clears result and shows the field description again.
            locationSelectDialogFragmentList.setOnDismissListener(() -> {
                this.setDisplayedLocationText(locationSelectDialogFragmentList.getReturnValue());
            });

            ReferenceDataApi rest = new ReferenceDataApi(context);
            rest.getLocations(new Callback<GenericMobileResponse<Location[]>>() {
                @Override
                public void success(GenericMobileResponse<Location[]> responseGetUserChronicles, Response response) {
                    // An unsuccessful response leaves the dialog's list unset, but its loading
                    // state is still hidden below, as it is on failure.
                    if (responseGetUserChronicles.isSuccess()) {

                        ArrayList<AutoSuggestTextResult> allResultsList = new ArrayList<>();

                        for (Location location : responseGetUserChronicles.getData()) {

                            // The displayed text is "Name - LongName". For example, Name "B12" and
                            // LongName "Science Block" show as "B12 - Science Block".
                            allResultsList.add(new AutoSuggestTextResult(location.LocationId, location.Name + " - " + location.LongName, location.Building));

                        }
                        locationSelectDialogFragmentList.setAllResults(allResultsList);
                    }

                    locationSelectDialogFragmentList.hideLoading();
                }

                @Override
                public void failure(RetrofitError error) {
                    locationSelectDialogFragmentList.hideLoading();
                }
            });
        });
    }

    public static LocationField renderToView(Context context, FragmentManager fragmentManager, ChronicleField inputField, ViewGroup container, boolean isReadOnly, boolean isPreview) {
        return new LocationField(context, fragmentManager, inputField, container, isReadOnly, isPreview);
    }

    /**
     * Only the first entry of the list is used. The error state is refreshed and
     * notifyValueChanged is called on both paths.
     */
    private void setDisplayedLocationText(ArrayList<AutoSuggestTextResult> y) {
        ChronicleEditText editValue = (ChronicleEditText) chronicleView;

        if (y == null || y.size() <= 0) {
            this.result = null;
            editValue.setText(inputField.Description);
            toggleInvalidField(!isValid().IsValid);
        } else {
            this.result = y.get(0);
            String chosenLocationDescription = this.result.getText();
            // A custom result with text "Garden" is shown as "Custom Location: Garden".
            editValue.setText(this.result.isCustom() ? String.format("Custom Location: %s", chosenLocationDescription) : chosenLocationDescription);
            toggleInvalidField(!isValid().IsValid);
        }
        notifyValueChanged();
    }


    private void setUpLocationHelper() {

        // With a null context, locationHelper stays null and setValue tries again.
        if (context == null) {
            return;
        }

        this.locationHelper = new LocationHelper(context);
    }

    @Override
    public String getReturnValue() {

        // A required field with no choice returns null. An optional one returns a placeholder with
        // a null id and an empty customValue.
        if (this.result == null && inputField.getEffectiveRequired()) {
            return null;
        }

        return (this.result == null ? "{\"id\":null,\"customValue\":\"\"}" : this.result.toJsonCompassLocationString());
    }

    @Override
    public GenericValidationResult isValid() {
        // A choice whose text is blank counts as no choice.
        if ((result == null || StringHelper.IsNullOrWhitespace(result.getText())) && inputField.getEffectiveRequired()) {
            return new GenericValidationResult(false, "No location has been selected");
        } else {
            return new GenericValidationResult(true);
        }
    }

    @Override
    public void setValue(Object value) {

        if (this.locationHelper == null) {
            setUpLocationHelper();
        }
        if (value == null)
            return;

        try {
            String json = (String) value;

            ChronicleCompassLocation chronicleCompassLocation = ChronicleCompassLocation.fromJsonString(json);

            // When the JSON carries "isCustom" but no customValue was parsed, the "text" key is
            // read with org.json instead; for example, {"isCustom":true,"text":"Garden"} gives
            // customValue "Garden".
            if (json.contains("isCustom") && StringHelper.IsNullOrWhitespace(chronicleCompassLocation.customValue)) {
                //Try to get value from different JSON parser
                chronicleCompassLocation.customValue = new JSONObject(json).getString("text");
            }

            // No usable id and no custom text show the description but leave result as it was.
            if ((chronicleCompassLocation.id == null || chronicleCompassLocation.id == 0) && StringHelper.IsNullOrWhitespace(chronicleCompassLocation.customValue)) {
                ((ChronicleEditText) this.chronicleView).setText(this.inputField.Description);
                return;
            }

            if (!(chronicleCompassLocation.id == null || chronicleCompassLocation.id == 0)) {
                // Ints.checkedCast throws for an id outside int range; the catch below takes it,
                // and the field stays unchanged.
                this.locationHelper.getLocationById(Ints.checkedCast(chronicleCompassLocation.id), new LocationListener() {
                    @Override
                    public void onRetrievedAllLocations(ArrayList<Location> locations) {

                    }

                    @Override
                    public void onSingleLocationRetrieved(Location location) {
                        // A lookup that returns no location leaves the field as it is.
                        if (location != null) {
                            ArrayList<AutoSuggestTextResult> autoSuggestTextResults = new ArrayList<>();
                            AutoSuggestTextResult autoSuggestTextResult = AutoSuggestTextResult.fromCompassLocation(location);
                            autoSuggestTextResults.add(autoSuggestTextResult);
                            LocationField.this.setDisplayedLocationText(autoSuggestTextResults);
                        }
                    }
                });
            } else {
                // A custom location gets id 0 and an empty third argument, and is shown through
                // the same path as a dialog choice.
                AutoSuggestTextResult autoSuggestTextResult = new AutoSuggestTextResult(0, chronicleCompassLocation.customValue, "", true);
                ArrayList<AutoSuggestTextResult> autoSuggestTextResults = new ArrayList<>();
                autoSuggestTextResults.add(autoSuggestTextResult);
                setDisplayedLocationText(autoSuggestTextResults);
            }
        } catch (Exception e) {
            // Any failure here, such as a non-String value or bad JSON, is printed, and the field
            // keeps its state.
            e.printStackTrace();
        }
    }

    @Override
    public void toggleInvalidField(boolean showInvalid) {
        ChronicleEditText view = (ChronicleEditText) chronicleView;

        // The error text comes from isValid, so it reads "No location has been selected" only when
        // the field is required and empty.
        if (showInvalid) {
            view.setError(this.isValid().FriendlyMessage);
        } else {
            view.setError(null);
        }
    }
}
