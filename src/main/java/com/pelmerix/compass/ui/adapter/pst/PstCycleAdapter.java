/*
 * Lists PST cycles, each row showing its name and, when present, a one-line description. Tapping a
 * row first shows the full description in a dialog when there is one, then fetches the cycle's
 * PstStore through PstApi behind a progress dialog. On a successful response with data, the store,
 * user and cycle are written as JSON into the "MyPrefs" shared preferences before PstMainActivity
 * is started. Failures and unsuccessful responses show an error message instead.
 */
package com.pelmerix.compass.ui.adapter.pst;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.pst.PstMainActivity;
import com.pelmerix.compass.util.helpers.DevHelper;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.PstApi;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PstCycleAdapter extends ArrayAdapter<PstCycle> {
    /**
     * Replaced with a new ProgressDialog on every getView call, so a load uses whichever dialog
     * was created last.
     */
    private ProgressDialog loadingDialog;

    /**
     * Shared across all rows and reassigned on each getView; they only point at the row being
     * bound during that call.
     */
    TextView cycleName;
    TextView cycleDescription;
    LinearLayout cycleItemLayout;

    public PstCycleAdapter(Context context, ArrayList<PstCycle> pstCycles) {
        super(context, 0, pstCycles);
    }

    private void OpenBookingScreenForUser(PstStore store, User currentStudent, PstCycle pstCycle) {
        // The store, user and cycle travel to the next activity through these preferences, not
        // through Intent extras.
        SharedPreferences settings = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("PST_BOOKING_STORE", new Gson().toJson(store));
        // A null currentStudent stores null, which SharedPreferences.Editor treats as removing the
        // key.
        editor.putString("PST_CURRENT_STUDENT", currentStudent != null ? new Gson().toJson(currentStudent) : null);
        editor.putString("PST_CYCLE", new Gson().toJson(pstCycle));
        // apply writes to disk in the background, but the values are visible in memory right away
        // in this process.
        editor.apply();

        Intent myIntent = new Intent(getContext(), PstMainActivity.class);
        getContext().startActivity(myIntent);
    }

    private void completeCycleSelectionAndPush(final PstCycle pstCycle) {
        DevHelper.ShowToastDevOnly(getContext(), "Pushing to booking activity for " + pstCycle.Name);

        loadingDialog.setMessage("Loading cycle data...");
        loadingDialog.show();
        // Captured so the callback dismisses the dialog it showed, even if a later getView
        // replaces loadingDialog.
        final ProgressDialog shownDialog = loadingDialog;
        PstApi pstApi = new PstApi(getContext());

        Callback<GenericMobileResponse<PstStore>> callback = new Callback<GenericMobileResponse<PstStore>>() {
            @Override
            public void success(GenericMobileResponse<PstStore> data, Response response) {
                shownDialog.dismiss();
                if (data.isSuccess()) {
                    // A successful response with no data is handled like a failure.
                    if (data.getData() == null) {
                        ErrorHelper.handleErrorMessage(getContext(), "Something went wrong. Please try again later.", "");
                        return;
                    }

                    gotPstStore(data.getData(), pstCycle);
                } else {
                    String title = getContext().getString(AppResources.string.pst_error_title);
                    ErrorHelper.handleFriendlyErrorMessage(getContext(), data, title);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                shownDialog.dismiss();
                ErrorHelper.handleErrorMessage(getContext(), "Something went wrong. Please try again later.", "");
            }
        };
        // Loads the store for this cycle's CycleId; the callback above handles the result.
        pstApi.getPstStore(callback, pstCycle.CycleId);
    }

    /**
     * Students and staff are passed through as the user; any other role passes null, so the
     * student key is removed.
     */
    private void gotPstStore(PstStore store, PstCycle booking) {

        User user = new PreferencesManager(getContext()).getUserFromPrefs();

        if (user.getBaseRole() == User.BASEROLE_STUDENT) {
            OpenBookingScreenForUser(store, user, booking);
        } else if (user.getBaseRole() == User.BASEROLE_STAFF) {
            OpenBookingScreenForUser(store, user, booking);
        } else{
            OpenBookingScreenForUser(store, null, booking);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(AppResources.layout.pst_cycle_item, parent, false);
        }

        cycleName = convertView.findViewById(AppResources.id.cycleName);
        cycleDescription = convertView.findViewById(AppResources.id.cycleDescription);
        cycleItemLayout = convertView.findViewById(AppResources.id.cycleItemLayout);

        this.loadingDialog = new ProgressDialog(getContext());

        // Get the data item for this position
        final PstCycle item = getItem(position);

        // A null item or a layout without cycleItemLayout leaves the view unbound and without a
        // click listener.
        if (item != null && cycleItemLayout != null) {
            // Set description, if we have it
            boolean descAvailable = false;
            if (item.MobileDescription != null && item.MobileDescription.length() > 0) {
                descAvailable = true;
            }

            cycleName.setText(item.Name);

            if (descAvailable) {
                // Tabs and line breaks collapse into single spaces for the row, while the dialog
                // shows the trimmed original text.
                String descriptionCopy = item.MobileDescription.replaceAll("[\\t\\n\\r]+", " ");
                cycleDescription.setText(descriptionCopy);
                cycleDescription.setVisibility(View.VISIBLE);
            } else {
                cycleDescription.setVisibility(View.GONE);
            }

            final boolean descriptionAvailable = descAvailable;

            // With a description, loading only starts from the dialog's Done button; closing the
            // dialog another way loads nothing.
            cycleItemLayout.setOnClickListener((View view) -> {
                if (descriptionAvailable) {
                    String descString = item.MobileDescription.trim();

                    new AlertDialog.Builder(getContext())
                            .setTitle(item.Name)
                            .setMessage(descString)
                            .setPositiveButton("Done", (DialogInterface pdFace, int i) -> {
                                completeCycleSelectionAndPush(item);
                            })
                            .create()
                            .show();
                } else {
                    completeCycleSelectionAndPush(item);
                }
            });

        }


        // Return the completed view to render on screen
        return convertView;
    }
}
