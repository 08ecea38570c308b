/*
 * Shows chronicle roll tag templates as a sectioned, multi-select list. Templates are grouped by
 * category name into a map sorted by name. Flat adapter positions are laid out as one header row
 * per category followed by that category's templates. Every position lookup (count, view type,
 * category, item) walks the categories in the same sorted order, adding each category's size plus
 * one for its header. Tapping an item adds or removes its template id in an internal list that
 * callers read through getSelectedTagTemplateIds.
 */
package com.pelmerix.compass.ui.adapter.instance;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.chronicle.ChronicleTemplate;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.viewHolders.instances.ChronicleRollTagItemHeaderViewHolder;
import com.pelmerix.compass.ui.viewHolders.instances.ChronicleRollTagItemViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class ChronicleRollTagRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    private School school;
    private List<Integer> tagTemplateIds;
    private List<ChronicleTemplate> rollTagTemplates;

    private static final int VIEW_TYPE_SECTION_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    // Group templates by category
    private Map<String, List<ChronicleTemplate>> groupedTemplates;

    public ChronicleRollTagRecycleAdapter(Context context, School school, List<Integer> tagTemplateIds, List<ChronicleTemplate> rollTagTemplates) {
        this.context = context;
        this.school = school;
        // Starts empty and copies any given ids, so toggling selections never changes the caller's
        // list; a null list means nothing is selected.
        this.tagTemplateIds = new ArrayList<>();

        if (tagTemplateIds != null) {
            this.tagTemplateIds = new ArrayList<>(tagTemplateIds);
        }

        // groupedTemplates is built once below, so later changes to rollTagTemplates do not reach
        // the rows; the TreeMap orders category names by case-sensitive String ordering, and each
        // group keeps the templates' incoming order.
        this.rollTagTemplates = rollTagTemplates;

        // Group templates by category
        this.groupedTemplates = rollTagTemplates.stream()
                .collect(Collectors.groupingBy(
                        ChronicleTemplate::getCategoryName,
                        TreeMap::new, // Sort categories alphabetically
                        Collectors.toList()
                ));
    }

    // Helper method to get category at position

    private String getCategoryForPosition(int position) {
        // Only header positions return a name; an item position falls through every category and
        // gets null, which onBindViewHolder uses only for headers.
        int currentPosition = 0;
        for (String category : groupedTemplates.keySet()) {
            if (position == currentPosition) {
                return category;
            }
            currentPosition += groupedTemplates.get(category).size() + 1; // +1 for the section header
        }
        return null;
    }

    // Helper method to get the ChronicleTemplate at a specific position
    private ChronicleTemplate getItemForPosition(int position) {
        int currentPosition = 0;
        for (String category : groupedTemplates.keySet()) {
            // Example: category A with 2 templates and B with 1 give 0 header A, 1-2 A's items, 3
            // header B, 4 B's item; for position 4, A's block ends before 3 so the walk moves on,
            // then 4 < 3 + 2 picks B's index 4 - 3 - 1 = 0.
            if (position < currentPosition + groupedTemplates.get(category).size() + 1) {
                // Only meant for item positions: a header position would give index -1.
                return groupedTemplates.get(category).get(position - currentPosition - 1); // -1 for the header
            }
            currentPosition += groupedTemplates.get(category).size() + 1;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Total count = number of categories + total number of items
        int itemCount = 0;
        // With the example above this sums (2 + 1) + (1 + 1) = 5; an empty template list gives 0
        // rows.
        for (String category : groupedTemplates.keySet()) {
            itemCount += groupedTemplates.get(category).size() + 1; // +1 for the section header
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs before the block end is added, so the first position of each block
        // is a header and the rest are items.
        int currentPosition = 0;
        for (String category : groupedTemplates.keySet()) {
            if (position == currentPosition) {
                return VIEW_TYPE_SECTION_HEADER; // It's a category header
            }
            currentPosition += groupedTemplates.get(category).size() + 1; // +1 for the section header
            if (position < currentPosition) {
                return VIEW_TYPE_ITEM; // It's an item
            }
        }
        // Positions past the last block are treated as items.
        return VIEW_TYPE_ITEM;
    }

    public List<Integer> getSelectedTagTemplateIds() {
        // Returns the live internal list rather than a copy, so it reflects every toggle made
        // before and after it is read.
        return this.tagTemplateIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String category = getCategoryForPosition(position);

        // The holder's class, chosen in onCreateViewHolder from getItemViewType, decides which
        // kind of row is bound.
        if (holder instanceof ChronicleRollTagItemHeaderViewHolder) {
            ChronicleRollTagItemHeaderViewHolder headerHolder = (ChronicleRollTagItemHeaderViewHolder) holder;
            // Bind category data for section header
            headerHolder.tagCategoryName.setText(category);
            return;
        }

        ChronicleTemplate item = getItemForPosition(position);
        ChronicleRollTagItemViewHolder chronicleRollTagItemViewHolder = (ChronicleRollTagItemViewHolder) holder;
        chronicleRollTagItemViewHolder.tagName.setText(item.getName());

        // Templates without a RollTagUnicode return here, so this method gives them a name but no
        // image, check mark, background or click listener.
        if (item.RollTagUnicode == null) {
            return;
        }

        // The image URL is the scheme, the school's host, the fixed 16x16 tag library path, then
        // the template's RollTagUnicode.
        Picasso.with(chronicleRollTagItemViewHolder.tagImage.getContext())
                .load(SoftwareEnvironments.getHttpOrHttps(context) + school.getFqdn() + "/Assets/Pix/ChronicleTag/library/16x16/" + item.RollTagUnicode)
                .placeholder(AppResources.drawable.loading_image)
                .noFade()
                .into(chronicleRollTagItemViewHolder.tagImage);

        // Selection is worked out from the id list on each bind, so the check mark and background
        // follow tagTemplateIds after a refresh.
        boolean isSelected = tagTemplateIds.contains(item.ChronicleTemplateId);
        chronicleRollTagItemViewHolder.check.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // Set background color based on selection state
        chronicleRollTagItemViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, isSelected ? AppResources.color.neutral_200 : AppResources.color.white));

        // Toggle the selection on click
        chronicleRollTagItemViewHolder.itemView.setOnClickListener(view -> {
            // The position is read at tap time, so it stays right if the row moved since binding;
            // isSelected is the value from bind time, and notifyItemChanged rebinds the row so the
            // next tap sees the new state.
            int adapterPosition = holder.getAdapterPosition();
            ChronicleTemplate selectedItem = getItemForPosition(adapterPosition);


            if (isSelected) {
                tagTemplateIds.remove(selectedItem.ChronicleTemplateId);
            } else {
                tagTemplateIds.add(Integer.valueOf(selectedItem.ChronicleTemplateId));
            }

            // Refresh the toggled item
            notifyItemChanged(adapterPosition);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; any value other than the header type gets the item
        // layout.
        if (viewType == VIEW_TYPE_SECTION_HEADER) {
            // Inflate the section header layout
            View headerView = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.chronicle_roll_tag_item_header, parent, false);
            return new ChronicleRollTagItemHeaderViewHolder(headerView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.chronicle_roll_tag_item, parent, false);
        return new ChronicleRollTagItemViewHolder(view);
    }
}
