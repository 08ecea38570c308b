/*
 * Backs a text autocomplete list with a result list owned by the caller, drawing each result as a
 * main text plus an optional description. The filter never narrows that list; it only tells the
 * attached view whether to redraw its rows or drop them. Rows reuse their child views through a
 * holder kept in each view's tag.
 */
package com.pelmerix.compass.ui.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.search.AutoSuggestTextResult;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

/**
 * Adapter for the generic text autocomplete tool
 */

public class GenericTextSearchResultAdapter extends ArrayAdapter<AutoSuggestTextResult> {
    private final Context context;
    /**
     * This is the same list given to the superclass, and the count, filter and rows all read it
     * directly, so the caller's changes show after the next notify.
     */
    private final ArrayList<AutoSuggestTextResult> searchResults;

    public GenericTextSearchResultAdapter(Context context, ArrayList<AutoSuggestTextResult> searchResults){
        super(context, R.layout.generic_text_result_layout, searchResults);
        this.context = context;
        this.searchResults = searchResults;
    }

    @Override
    public int getCount() {
        return searchResults.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Filter.FilterResults res = new Filter.FilterResults();
                // A null query leaves count at 0, and publishResults then calls
                // notifyDataSetInvalidated instead of notifyDataSetChanged.
                if(charSequence != null) {
                    res.values = searchResults;
                    res.count = searchResults.size();
                }

                return res;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults results) {
                if(results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if(view != null){

            // A recycled row already carries the holder set when it was inflated, so its text
            // views are not looked up again.
            holder = (ViewHolder)view.getTag();
        }else{

            view = LayoutInflater.from(context).inflate(R.layout.generic_text_result_layout, parent, false);
            holder = new ViewHolder(view);

            view.setTag(holder);
        }

        AutoSuggestTextResult model = searchResults.get(position);
        String name = model.getText();

        // Example: a custom result with text "Main St" is shown as "Custom Location: Main St".
        if(model.isCustom()){
            name = String.format("Custom Location: %s", name);
        }

        holder.textField.setText(name);

        // Visibility is set in both branches because a recycled row may still hold the visibility
        // of the item it showed before.
        if(!StringHelper.IsNullOrWhitespace(model.getDesc())){

            holder.desc.setText(model.getDesc());
            holder.desc.setVisibility(View.VISIBLE);
        }else{

            holder.desc.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder{
        TextView textField;
        TextView desc;

        public ViewHolder(View view){
            textField = (TextView) view.findViewById(R.id.text);
            desc = (TextView) view.findViewById(R.id.desc);
        }
    }
}
