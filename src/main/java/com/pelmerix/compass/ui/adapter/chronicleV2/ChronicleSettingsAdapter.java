/*
 * Shows chronicle settings as checkboxes, one per setting, and writes each toggle straight back
 * into the ChronicleSetting objects of the list given to the constructor, so the caller reads the
 * user's choices from that same list. A null list shows no rows.
 */
package com.pelmerix.compass.ui.adapter.chronicleV2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleSetting;
import com.pelmerix.compass.ui.viewHolders.chronicleV2.ChronicleSettingItemViewHolder;

import java.util.ArrayList;

public class ChronicleSettingsAdapter extends RecyclerView.Adapter<ChronicleSettingItemViewHolder> {

    private ArrayList<ChronicleSetting> settings;

    @Override
    public void onBindViewHolder(@NonNull ChronicleSettingItemViewHolder viewHolder, int i) {
        // Guards against a null list, matching getItemCount, which reports 0 in that case.
        if (settings == null)
            return;

        final ChronicleSetting settingItem = settings.get(i);
        viewHolder.checkBox.setText(settingItem.getDescription());
        viewHolder.checkBox.setChecked(settingItem.getValue());

        // The toggle updates the bound setting in place; no notify is needed since the checkbox
        // already shows the new state.
        viewHolder.checkBox.setOnCheckedChangeListener((compoundButton, value) -> settingItem.setValue(value));
    }

    @NonNull
    @Override
    public ChronicleSettingItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chronicle_setting_item, viewGroup, false);
        return new ChronicleSettingItemViewHolder(layoutView);
    }

    public ChronicleSettingsAdapter(ArrayList<ChronicleSetting> settings) {
        this.settings = settings;
    }

    @Override
    public int getItemCount() {
        if (settings == null)
            return 0;

        return settings.size();
    }
}
