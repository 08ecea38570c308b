/*
 * Lists chronicle templates for selection, searchable by template name or category name. templates
 * is the visible list and is the very list passed to the constructor, while templatesCopy is a
 * snapshot of it taken there; filter clears templates and refills it from the snapshot. A null
 * entry in templates shows as a loading row. Tapping a template name, or calling
 * setSelectedTemplate, hands the template to the selection listener.
 */
package com.pelmerix.compass.ui.adapter.chronicleV2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.ui.viewHolders.chronicleV2.ChronicleTemplateViewHolder;
import com.pelmerix.compass.util.customCallbacks.ChronicleTemplateSelectedListener;
import com.pelmerix.compass.util.helpers.AdapterHelper;

import java.util.ArrayList;

public class ChronicleTemplateSpinnerAdapter extends RecyclerView.Adapter {

    private ChronicleTemplateSelectedListener listener;

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_LOADING = 1;

    private ArrayList<ChronicleTemplate> templates;
    /**
     * Filter reads only from this snapshot, so templates added to the visible list after
     * construction cannot be found by a search.
     */
    private ArrayList<ChronicleTemplate> templatesCopy = new ArrayList<>();

    private ArrayList<String> addedCategoryNames;

    public void filter(String query) {
        // Clearing here also empties the caller's list, since templates is that same object.
        templates.clear();

        if (query.isEmpty()) {
            templates.addAll(templatesCopy);
        } else {
            query = query.toLowerCase();
            for (ChronicleTemplate template : templatesCopy) {
                // Each template in the snapshot needs non-null Name and CategoryName; e.g. "math"
                // matches a template named "Maths Test" or any template in category "Mathematics".
                String templateString = template.Name.toLowerCase();
                String categoryString = template.CategoryName.toLowerCase();

                if (templateString.contains(query) || categoryString.contains(query)) {
                    templates.add(template);
                }
            }
        }

        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        if (templates == null)
            return 0;

        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for a loading row and gets the loading holder.
        return templates.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Loading rows use a different holder type and need no binding.
        if (!(viewHolder instanceof ChronicleTemplateViewHolder))
            return;

        ChronicleTemplateViewHolder templateViewHolder = (ChronicleTemplateViewHolder) viewHolder;

        if (templates == null)
            return;

        //Get the current template
        ChronicleTemplate item = templates.get(templateViewHolder.getAdapterPosition());

        // The heading shows on whichever row carries the flag, so after filtering a category may
        // appear without its heading.
        if (item.showCategoryName) {
            templateViewHolder.categoryTextView.setVisibility(View.VISIBLE);

            templateViewHolder.categoryTextView.setText(item.CategoryName);

            addedCategoryNames.add(item.CategoryName);
        } else {
            templateViewHolder.categoryTextView.setVisibility(View.GONE);
        }

        templateViewHolder.templateNameTextView.setText(item.Name);

        templateViewHolder.templateNameTextView.setOnClickListener(view -> {
            // The selection listener must be set before a tap, as it is called without a null
            // check.
            listener.templateSelected(item);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        if (itemType == VIEW_LOADING)
            return AdapterHelper.GetLoadingMoreView(viewGroup);

        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chronicle_template_item, viewGroup, false);

        return new ChronicleTemplateViewHolder(layoutView);
    }

    public ChronicleTemplateSpinnerAdapter(ArrayList<ChronicleTemplate> templates) {

        this.templates = templates;

        templatesCopy.addAll(templates);

        addedCategoryNames = new ArrayList<>();
    }

    public void setSelectedTemplate(ChronicleTemplate chronicleTemplate) {
        // Programmatic selection is silently dropped when no listener has been set.
        if (listener != null)
            listener.templateSelected(chronicleTemplate);
    }

    public void setTemplateSelectedClickListener(ChronicleTemplateSelectedListener listener) {
        this.listener = listener;
    }
}
