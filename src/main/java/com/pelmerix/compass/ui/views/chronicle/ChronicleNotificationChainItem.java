/*
 * Caches the views of one entry in a notification chain list: avatar, approver name, approval
 * status, a separator and a delete icon. The constructor looks each one up once by resource id for
 * the adapter to fill when binding.
 */
package com.pelmerix.compass.ui.views.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources.id;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChronicleNotificationChainItem extends RecyclerView.ViewHolder implements View.OnClickListener
{

    public TextView approverNameTextArea;
    public CircleImageView circleImage;
    public TextView approvalStatusText;
    /**
     * Held as a plain View without a cast, so any view type can serve as the separator.
     */
    public View separatorListItem;
    public ImageView deleteIcon;

    public ChronicleNotificationChainItem(View itemView)
    {
        super(itemView);
        circleImage = (CircleImageView) itemView.findViewById(id.circle_image);
        approverNameTextArea = (TextView) itemView.findViewById(id.approver_name_text_area);
        approvalStatusText = (TextView) itemView.findViewById(id.approval_status_text);
        separatorListItem = itemView.findViewById(id.separator);
        deleteIcon = (ImageView) itemView.findViewById(id.deleteIcon);
    }


    public interface ClickListener
    {
        void itemClicked(View view, int position);
    }

    /**
     * The constructor does not register this holder as a listener, unlike the chronicle card, so a
     * tap reaches onClick only if other code attaches it.
     */
    @Override
    public void onClick(View view)
    {

    }

}
