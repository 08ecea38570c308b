/*
 * Lets the user edit chronicle settings on a working copy, and hands that copy back to the owning
 * activity only when Done is pressed. onCreateView finds the views, bindButtons copies the
 * activity's chronicleSettings into settingsCopy and wires both buttons, and setUpAdapter shows
 * settingsCopy in a vertical list. setActivity must be called before the view is created, because
 * bindButtons reads the activity's list.
 */
package com.pelmerix.compass.ui.customDialogs.Chronicle;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleSetting;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.adapter.chronicleV2.ChronicleSettingsAdapter;

import java.util.ArrayList;

public class ChronicleSettingsDialog extends DialogFragment {

    RecyclerView settingsRecycler;

    TextView cancelButton;

    TextView doneButton;

    private ChronicleCreateEntryActivityV2 activityV2;

    /**
     * The adapter edits this list. The activity's own list stays untouched until Done replaces it
     * with this one.
     */
    private ArrayList<ChronicleSetting> settingsCopy = new ArrayList<>();

    private void bindButtons() {
        cancelButton.setOnClickListener(v -> {
            dismiss();
        });

        // Each setting is rebuilt from its key, description and value, so edits made in the dialog
        // do not reach the activity's objects. Cancel can then discard them just by dismissing.
        for (ChronicleSetting setting : activityV2.chronicleSettings) {
            settingsCopy.add(new ChronicleSetting(setting.getKey(), setting.getDescription(), setting.getValue()));
        }

        doneButton.setOnClickListener(v -> {
            // Swaps the activity's list reference for the copy rather than writing values back one
            // by one.
            activityV2.chronicleSettings = settingsCopy;
            dismiss();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chronicle_settings_dialog, container, false);

        settingsRecycler = view.findViewById(R.id.settings_recycler);
        cancelButton = view.findViewById(R.id.cancel_button);
        doneButton = view.findViewById(R.id.done_button);

        // Runs before setUpAdapter so the adapter is built over an already filled copy.
        bindButtons();

        setUpAdapter();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog or its window can be null, so both are checked before resizing.
        if (dialog != null && dialog.getWindow() != null) {
            // The window takes the full screen width, and its height follows the list's content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setActivity(ChronicleCreateEntryActivityV2 activityV2) {
        this.activityV2 = activityV2;
    }

    public void setUpAdapter() {
        ChronicleSettingsAdapter adapter = new ChronicleSettingsAdapter(settingsCopy);
        settingsRecycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        settingsRecycler.setLayoutManager(layoutManager);
    }

}
