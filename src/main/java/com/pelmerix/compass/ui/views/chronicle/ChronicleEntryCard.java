/*
 * Caches the child views of one chronicle entry card for a RecyclerView adapter. The constructor
 * looks each child up once by resource id and stores it in a public field, which the adapter
 * writes to when binding. The card registers itself as the click listener for the whole row. The
 * nested ClickListener interface declares a callback that takes the clicked view and its position.
 */
package com.pelmerix.compass.ui.views.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources.id;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChronicleEntryCard extends RecyclerView.ViewHolder implements View.OnClickListener
{

    public TextView chronicleDetailsBlurb;
    /**
     * Kept as a plain View with no cast, so any view type in the layout can serve here, but only
     * View methods apply without casting.
     */
    public View ratingBar;
    public LinearLayout itemContainer;
    public TextView chroniclePoints;
    public TextView titleField;
    public ImageView menuButton;
    public TextView dateOccurredField;
    public TextView dateRecordedField;
    public TextView authorName;
    public TextView expiryField;
    public TextView subjectField;
    public CircleImageView posterImage;
    public ImageView attachmentIcon;
    public TextView attachmentText;
    public LinearLayout appendSection;

    public ChronicleEntryCard(View ChronicleItemView)
    {
        super(ChronicleItemView);
        // The cast throws ClassCastException if the layout places a different view type under this
        // id, and the same holds for every cast below.
        posterImage = (CircleImageView) ChronicleItemView.findViewById(id.chronicle_feed_item_author_image);
        itemContainer = (LinearLayout) ChronicleItemView.findViewById(id.item_container);
        ratingBar = ChronicleItemView.findViewById(id.rating_bar);
        titleField = (TextView) ChronicleItemView.findViewById(id.text_chronicle_item_title);
        menuButton = (ImageView) ChronicleItemView.findViewById(id.chronicle_feed_item_menu_button);
        authorName = (TextView) ChronicleItemView.findViewById(id.chronicle_feed_item_author_name);
        subjectField = (TextView) ChronicleItemView.findViewById(id.chronicle_entry_subject);
        expiryField = (TextView) ChronicleItemView.findViewById(id.chronicle_expiry_date_text_view);
        chronicleDetailsBlurb = (TextView) ChronicleItemView.findViewById(id.chronicle_details_blurb);
        dateOccurredField = (TextView) ChronicleItemView.findViewById(id.chronicle_date_occurred);
        dateRecordedField = (TextView) ChronicleItemView.findViewById(id.chronicle_date_recorded);
        chroniclePoints = (TextView) ChronicleItemView.findViewById(id.chronicle_points);
        attachmentIcon = (ImageView) ChronicleItemView.findViewById(id.chronicle_entry_attachment_icon);
        attachmentText = (TextView) ChronicleItemView.findViewById(id.chronicle_entry_attachment_text);
        appendSection = (LinearLayout) ChronicleItemView.findViewById(id.append_section);
        // Registering the holder on the root view sends every tap anywhere on the card to onClick
        // below, not just taps on the menu button.
        ChronicleItemView.setOnClickListener(this);
    }


    /**
     * Callback shape for a listener that needs both the tapped view and the adapter position of
     * the row.
     */
    public interface ClickListener
    {
        void itemClicked(View view, int position);
    }

    @Override
    public void onClick(View view)
    {

    }

}
