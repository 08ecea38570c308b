/*
 * Row holder caching two text views, one for a category and one for a template name, so an adapter
 * can set both without repeated lookups.
 */
package com.pelmerix.compass.ui.viewHolders.chronicleV2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

public class ChronicleTemplateViewHolder extends RecyclerView.ViewHolder {

    public TextView categoryTextView;
    public TextView templateNameTextView;

    public ChronicleTemplateViewHolder(View itemView) {
        super(itemView);

        categoryTextView = (TextView) itemView.findViewById(AppResources.id.category_text_view);
        templateNameTextView = (TextView) itemView.findViewById(AppResources.id.template_name_text_view);

    }
}
