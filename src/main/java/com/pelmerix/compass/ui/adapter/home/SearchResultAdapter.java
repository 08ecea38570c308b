/*
 * Supplies the rows of an auto-suggest search list. Each AutoSuggestResult becomes a row with an
 * image, its title and optional extra info. The image is loaded through a Picasso instance from
 * PicassoHelper, built with the logged-in user, from a URL made from the school's host and image
 * path. The adapter holds the caller's list reference, so results change through that list. The
 * filter narrows nothing and only triggers a changed or invalidated notification.
 */
package com.pelmerix.compass.ui.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<AutoSuggestResult> {
    private final Context context;
    private final ArrayList<AutoSuggestResult> searchResults;
    private final School school;
    private final User loggedInUser;

    public SearchResultAdapter(Context context, ArrayList<AutoSuggestResult> rowItems, School school, User loggedInUser) {
        super(context, AppResources.layout.activity_home_search_result_item, rowItems);
        this.context = context;
        this.searchResults = rowItems;
        this.school = school;
        this.loggedInUser = loggedInUser;
    }

    @Override
    public int getCount() {
        // Counts straight from the held list, so size changes the caller makes to that list show
        // up here.
        return searchResults.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // The constraint text is never matched against results: any non-null constraint
                // returns the whole current list and its size, while a null constraint leaves
                // count at 0.
                if (constraint != null) {
                    filterResults.values = SearchResultAdapter.this.searchResults;
                    filterResults.count = SearchResultAdapter.this.searchResults.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A count of 0, from a null constraint or an empty list, invalidates the list
                // view; otherwise rows are redrawn from searchResults.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        View rowView;

        // Recycled rows already carry their ViewHolder as a tag from the inflate branch below, so
        // child views are looked up only once per row.
        if (convertView != null) {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        } else {

            rowView = mInflater.inflate(AppResources.layout.activity_home_search_result_item, parent, false);

            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }

        AutoSuggestResult item = searchResults.get(position);

        // The URL is the scheme, then the school's host, then its image path for the "squarehigh"
        // size, then the item's image URI; the placeholder shows until loading ends.
        new PicassoHelper()
                .PicassoWithCookie(context, loggedInUser)
                .load(SoftwareEnvironments.getHttpOrHttps(context) + school.getFqdn() + school.getImagePath("squarehigh") + item.getImageUri())
                .placeholder(AppResources.drawable.temp_image)
                .noFade()
                .into(holder.userImage);

        holder.nameField.setText(item.getTitle());

        // Rows are reused, so visibility is set in both branches; otherwise a field hidden for an
        // earlier row would stay hidden, or its stale text would stay shown.
        if (StringHelper.IsNullOrWhitespace(item.getAdditionalInfo())) {
            holder.codeField.setVisibility(View.GONE);
        } else {
            holder.codeField.setVisibility(View.VISIBLE);
            holder.codeField.setText(item.getAdditionalInfo());
        }

        return rowView;
    }

    /**
     * Caches one row's three child views so getView does not search the layout on each bind.
     */
    class ViewHolder {
        TextView nameField;
        ImageView userImage;
        TextView codeField;

        public ViewHolder(View view) {

            userImage = view.findViewById(AppResources.id.image_user_image);
            nameField = view.findViewById(AppResources.id.activity_search_user_name_textView);
            codeField = view.findViewById(AppResources.id.activity_search_user_code_name_textView);
        }
    }
}
