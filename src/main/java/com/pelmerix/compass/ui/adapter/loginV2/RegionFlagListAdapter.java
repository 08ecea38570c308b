/*
 * Shows region flags in a drop-down selector. The closed view shows only the flag on a transparent
 * background, while each drop-down row shows the flag and the region name over a selector
 * background. Both kinds of view come from getItemView, which inflates region_list_item and fills
 * it from the RegionFlag at that index.
 */
package com.pelmerix.compass.ui.adapter.loginV2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.loginV2.RegionFlag;

/**
 * Adapter used to add flag images into the region selection drop down
 */
public class RegionFlagListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The backing array. Its length is the row count, and positions index straight into it.
     */
    private RegionFlag[] regionFlags;

    /**
     * Base constructor
     * @param context to use when creating views
     * @param regionFlags array of region flags to render
     */
    public RegionFlagListAdapter(Context context, RegionFlag[] regionFlags) {
        this.context = context;
        this.regionFlags = regionFlags;
    }

    private View getItemView(int position, boolean hideName) {
        // Each call inflates a new row from region_list_item.
        View view = LayoutInflater.from(context).inflate(R.layout.region_list_item, null);

        ImageView ivFlag = (ImageView) view.findViewById(R.id.regionFlag);
        TextView tvRegion = (TextView) view.findViewById(R.id.regionName);

        RegionFlag current = regionFlags[position];
        String regionName = current.getName();
        int flagResId = current.getDrawable();

        ivFlag.setImageResource(flagResId);
        tvRegion.setText(regionName);

        // When hideName is true, GONE removes the name from the layout entirely, so it takes up no
        // space next to the flag.
        if (hideName)
            tvRegion.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getCount() {
        return regionFlags.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is returned unchanged, and only a newly created view is filled for this
        // position.
        if (convertView != null)
            return convertView;

        View view = getItemView(position, true);
        // A transparent background lets the selector's own background show around the flag.
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows keep the name visible and are built new on every call. The selector
        // drawable supplies their background for each state.
        View view = getItemView(position, false);
        view.setBackground(context.getDrawable(R.drawable.region_spinner_item_selector));
        return view;
    }
}
