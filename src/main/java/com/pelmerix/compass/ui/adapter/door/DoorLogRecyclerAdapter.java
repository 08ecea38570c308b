/*
 * Shows door access log entries in a RecyclerView, one row per AccessLog. onCreateViewHolder
 * inflates the row layout, and DoorLogHolder looks up its photo and text views once.
 * onBindViewHolder then fills those views from the entry at that position. The photo loads through
 * PicassoHelper with the logged-in user, from a URL built from the school's host and image path,
 * and the text views show the entry's user name, card number, door name and timestamp. The school,
 * user and list are set once in the constructor and read on every bind.
 */
package com.pelmerix.compass.ui.adapter.door;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.door.AccessLog;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.helpers.PicassoHelper;

import java.util.ArrayList;

/**
 * RecyclerView Adapter class used for the door log history
 * <p/>
 * implements {@link androidx.recyclerview.widget.RecyclerView.Adapter}
 */
public class DoorLogRecyclerAdapter extends RecyclerView.Adapter
{

    /**
     * The caller's list itself is stored, not a copy, and each bind indexes straight into it.
     */
    private final ArrayList<AccessLog> logs;
    private final User loggedInUser;
    private final School school;

    /**
     * Constructor for DoorLogRecyclerAdapter
     *
     * @param logs ArrayList of {@link AccessLog} items
     */
    public DoorLogRecyclerAdapter(School school, User loggedInUser, ArrayList<AccessLog> logs)
    {
        this.school = school;
        this.logs = logs;
        this.loggedInUser = loggedInUser;
    }

    //delegates to the specific bind type

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The base adapter is declared without a holder type, so this override casts to
        // DoorLogHolder. The cast holds because onCreateViewHolder returns only that type.
        onBindViewHolder((DoorLogHolder) viewHolder, i);
    }

    public void onBindViewHolder(DoorLogHolder holder, int i)
    {
        // The position indexes logs directly, so it must be below getItemCount().
        AccessLog al = this.logs.get(i);

        PicassoHelper pic = new PicassoHelper();

        // The URL is plain concatenation with no separators added: the scheme prefix from
        // SoftwareEnvironments, then the school FQDN, then the "squarehigh" image path, then the
        // entry's image GUID. Any slashes must come from those parts. The placeholder shows until
        // the load finishes, and noFade skips the fade-in.
        pic.PicassoWithCookie(holder.userAccessPhoto.getContext(), loggedInUser)
                .load(SoftwareEnvironments.getHttpOrHttps(holder.cardNumber.getContext()) + school.getFqdn() + school.getImagePath("squarehigh") + al.getImageGuid())
                .placeholder(AppResources.drawable.temp_image)
                .noFade()
                .into(holder.userAccessPhoto);

        holder.entryName.setText(al.getUserName());
        holder.cardNumber.setText((al.getCardNumber()));
        holder.doorName.setText((al.getDoorName()));
        holder.timestamp.setText((al.getTimestamp()));
    }


    //generates view holders and allocates layout

    @Override
    public DoorLogHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.fragment_door_log_item, parent, false);
        return new DoorLogHolder(v);
    }


    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so logs == null gives 0 rows and no bind is attempted.
        return logs == null ? 0 : logs.size();
    }

    class DoorLogHolder extends RecyclerView.ViewHolder
    {

        public TextView entryName;
        public TextView cardNumber;
        public TextView doorName;
        public TextView timestamp;
        public ImageView userAccessPhoto;

        /**
         * The five views are found once per inflated row, so a rebind only sets content.
         */
        public DoorLogHolder(View itemView)
        {
            super(itemView);
            this.userAccessPhoto = (ImageView) itemView.findViewById(AppResources.id.image_user_access_photo);
            this.entryName = (TextView) itemView.findViewById(AppResources.id.text_user_entry);
            this.cardNumber = (TextView) itemView.findViewById(AppResources.id.text_card_number);
            this.doorName = (TextView) itemView.findViewById(AppResources.id.text_door_name);
            this.timestamp = (TextView) itemView.findViewById(AppResources.id.text_timestamp);
        }
    }
}
