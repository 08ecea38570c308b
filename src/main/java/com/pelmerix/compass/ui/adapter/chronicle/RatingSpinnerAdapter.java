/*
 * Supplies the rows of a rating spinner from a list of RatingSpinner items. Each row shows the
 * item's colour name and, except for the SelectRating placeholder, a swatch in its colour value.
 * Rows are recycled through a RatingViewHolder kept in the view's tag, and getPosition maps an
 * integer rating back to a list index.
 */
package com.pelmerix.compass.ui.adapter.chronicle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.chronicle.RatingSpinner;
import com.pelmerix.compass.model.chronicle.enums.ChronicleRating;

import java.util.ArrayList;

public class RatingSpinnerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RatingSpinner> colourNameAndValue;

    public RatingSpinnerAdapter(Context context, ArrayList<RatingSpinner> ratingList) {
        this.context = context;
        this.colourNameAndValue = ratingList;
    }

    private RatingSpinner getByRatingValue(int ratingValue) {
        for (RatingSpinner item : colourNameAndValue) {
            // The integer is converted with ChronicleRating.getValue on each pass, and the first
            // item whose RatingValue equals it is returned.
            if (item.RatingValue.equals(ChronicleRating.getValue(ratingValue)))
                return item;
        }
        return null;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since this, getItem and the lookup all read it without a
        // check.
        return colourNameAndValue.size();
    }

    @Override
    public RatingSpinner getItem(int position) {
        return colourNameAndValue.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * When no item matches, the lookup gives null and indexOf(null) yields -1, provided the list
     * holds no null entries.
     */
    public int getPosition(int ratingValue) {
        //return the index at which the rating value is in the array
        return colourNameAndValue.indexOf(getByRatingValue(ratingValue));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RatingViewHolder ratingViewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled view already carries its holder in the tag, so views are looked up only when
        // a row is first inflated.
        if (convertView != null) {
            ratingViewHolder = (RatingViewHolder) convertView.getTag();
        } else {
            // Passing a null parent means layout params declared on the row's root are dropped.
            convertView = inflater.inflate(R.layout.rating_spinner, null);
            ratingViewHolder = new RatingViewHolder(convertView);
            convertView.setTag(ratingViewHolder);
        }

        //Change anything in ratingViewHolder and then change back to convertView. The Spinner will display convertView
        RatingSpinner item = getItem(position);
        ratingViewHolder.nameField.setText(item.ColourString);

        //for the select rating item hide the colour field, otherwise show it with the rating colour
        if (item.RatingValue == ChronicleRating.SelectRating) {
            ratingViewHolder.colourField.setVisibility(View.GONE);
        } else {
            ratingViewHolder.colourField.setVisibility(View.VISIBLE);
            ratingViewHolder.colourField.setBackgroundColor(item.ColourValue);
        }

        return convertView;
    }

    public class RatingViewHolder {
        public TextView nameField;
        public View colourField;

        RatingViewHolder(View rootView) {
            nameField = rootView.findViewById(R.id.spinnerTextValue);
            colourField = rootView.findViewById(R.id.spinnerColourValue);
        }
    }
}
