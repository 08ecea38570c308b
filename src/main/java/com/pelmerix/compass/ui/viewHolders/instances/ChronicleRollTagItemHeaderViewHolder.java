/*
 * Holds the header row of a tag list and looks up its category-name text once, when the holder is
 * built, so binding code can reuse it on every bind.
 */
package com.pelmerix.compass.ui.viewHolders.instances;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class ChronicleRollTagItemHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView tagCategoryName;

    public ChronicleRollTagItemHeaderViewHolder(View itemView) {

        super(itemView);
        this.tagCategoryName = (TextView) itemView.findViewById(AppResources.id.tag_category_name);
    }
}
