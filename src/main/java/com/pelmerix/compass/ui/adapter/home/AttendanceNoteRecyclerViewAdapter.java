/*
 * Shows a user's children as rows with a photo and a name. Each bind loads the child's photo using
 * the logged-in user's cookie and sets the child's preferred name. A tap reads the user from
 * preferences and asks the hosting activity, if it is a HomeActivity or a ReactBaseActivity, to
 * show the attendance note dialog for that child. After that it calls closeDialog on the callback
 * set through setOnClickListener, when one is set.
 */
package com.pelmerix.compass.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AttendanceNoteRecyclerViewAdapter extends RecyclerView.Adapter
{
public AttendanceNoteRecyclerViewAdapter(Context context, User loggedInUser, ArrayList<User> children)
{
    this.mContext = context;
    this.prefs = new PreferencesManager(context);
    this.loggedInUser = loggedInUser;
    // An empty list falls back to the logged-in user's own children, so passing an empty list for
    // a parent shows all of that parent's children. A non-empty list is used as given.
    this.children = children.isEmpty() ? this.loggedInUser.getChildren() : children;
    // The school comes from the user here and supplies the host and image path for every photo
    // URL.
    this.school = loggedInUser.getSchool();


}

private static final String TAG = "RecyclerViewAdapter";

private PreferencesManager prefs;
private Context mContext;
private School school;
private ArrayList<User> children;
private User loggedInUser;
private HomeParentRecyclerAdapter.OnClickCallback clickResult;


@Override
public AttendanceNoteRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
{

    View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.attendance_bottom_sheet_children_layout, parent, false);
    ViewHolder holder = new AttendanceNoteRecyclerViewAdapter.ViewHolder(view);
    return holder;
}

@Override
public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
{
    onBindViewHolder((AttendanceNoteRecyclerViewAdapter.ViewHolder) viewHolder, i);
}

public void onBindViewHolder(final AttendanceNoteRecyclerViewAdapter.ViewHolder holder, int position)
{

    // Declared final so the click lambda below keeps this row's child.
    final User child = children.get(position);

    //LOAD PHOTO
    PicassoHelper pic = new PicassoHelper();

    // The URL joins the scheme prefix, the school FQDN, the "squarehigh" image path and the
    // child's image GUID with no separators added.
    pic.PicassoWithCookie(holder.image.getContext(), loggedInUser)
            .load(SoftwareEnvironments.getHttpOrHttps(mContext) + school.getFqdn() + school.getImagePath("squarehigh") + child.getImageGuid())
            .noFade()
            .placeholder(AppResources.drawable.temp_image)
            .into(holder.image);

    holder.imageName.setText(child.getPreferredName());

    holder.childrenLayout.setOnClickListener(v ->
    {

        // prefs is rebuilt from the adapter's context on each tap. The user handed to the dialog
        // comes from preferences, not from the loggedInUser field.
        prefs = new PreferencesManager(this.mContext);
        //Check to see what the type of the activity is to determine how to use the info
        if (mContext instanceof HomeActivity)
            ((HomeActivity) mContext).showAttendanceNoteDialog(prefs.getUserFromPrefs(), child);

        // These are two separate ifs, not an else-if. The context given to the constructor decides
        // which activity gets the call, and any other context type gets no dialog.
        if (mContext instanceof ReactBaseActivity)
            ((ReactBaseActivity) mContext).showAttendanceNoteDialog(prefs.getUserFromPrefs(), child);

        // closeDialog runs after the dialog request, and only when a callback has been set.
        if(clickResult != null){
            clickResult.closeDialog();
        }
    });
}

@Override
public int getItemCount()
{
    // The row count is the size of the list chosen in the constructor.
    return children.size();
}

public class ViewHolder extends RecyclerView.ViewHolder
{

    CircleImageView image;
    TextView imageName;

    LinearLayout childrenLayout;


    public ViewHolder(View view)
    {
        super(view);
        this.image = (CircleImageView) view.findViewById(AppResources.id.image_child);
        this.imageName = (TextView) view.findViewById(AppResources.id.child_name);
        this.childrenLayout = (LinearLayout) view.findViewById(AppResources.id.children_view);

    }
}

/**
 * Reuses HomeParentRecyclerAdapter's callback interface, but only its closeDialog method is called
 * here.
 */
public void setOnClickListener(HomeParentRecyclerAdapter.OnClickCallback response) {
    this.clickResult = response;
}
}
