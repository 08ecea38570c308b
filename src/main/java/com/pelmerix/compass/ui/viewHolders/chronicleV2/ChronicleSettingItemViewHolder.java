/*
 * Row holder exposing one settings checkbox, found by id when the holder is built, so an adapter
 * can set its state and listeners.
 */
package com.pelmerix.compass.ui.viewHolders.chronicleV2;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class ChronicleSettingItemViewHolder extends RecyclerView.ViewHolder {

    public CheckBox checkBox;

    public ChronicleSettingItemViewHolder(View itemView) {
        super(itemView);

        checkBox = (CheckBox) itemView.findViewById(AppResources.id.settings_checkbox);
    }
}
