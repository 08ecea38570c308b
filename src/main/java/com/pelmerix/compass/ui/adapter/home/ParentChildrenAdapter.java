/*
 * Lists the logged-in parent's children as cards showing a photo and preferred name. The
 * constructor takes the children, school and preferences from the user. Binding loads each photo
 * from a URL built from the school's address and the child's image GUID. Tapping a card stores the
 * child in preferences and opens ViewChildActivity for that child.
 */
package com.pelmerix.compass.ui.adapter.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.parent.ViewChildActivity;
import com.pelmerix.compass.ui.viewHolders.home.ChildrenViewHolder;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.ArrayList;

public class ParentChildrenAdapter extends RecyclerView.Adapter<ChildrenViewHolder> {
    private FragmentActivity context;
    private ArrayList<User> children;
    private PreferencesManager prefs;
    private School school;

    @Override
    public void onBindViewHolder(ChildrenViewHolder holder, int position) {
        User child = children.get(position);
        PicassoHelper picasso = new PicassoHelper();

        // The URL joins the HTTP/HTTPS prefix, the school domain, the "squarehigh" image path and
        // the child's GUID. It is loaded with a Picasso instance carrying the stored user's
        // cookie, and a placeholder shows until the image arrives.
        picasso.PicassoWithCookie(holder.childImage.getContext(), prefs.getUserFromPrefs())
                .load(SoftwareEnvironments.getHttpOrHttps(context) + school.getFqdn() + school.getImagePath("squarehigh") + child.getImageGuid())
                .placeholder(R.drawable.temp_image).noFade().into(holder.childImage);

        holder.childName.setText(child.getPreferredName());
        holder.studentCardLayout.setOnClickListener(x -> {
            // Open student-specific home page
            Intent i = new Intent(context, ViewChildActivity.class);
            i.putExtra("viewedUser", child);
            // The child is both placed in the intent and saved to preferences before the activity
            // starts.
            prefs.saveViewedChildToPrefs(child);

            if (context != null)
                context.startActivity(i);
        });
    }

    @Override
    public ChildrenViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parent_home_children_layout, viewGroup, false);
        return new ChildrenViewHolder(view);
    }

    /**
     * All state comes from loggedInUser at construction, so children added to the user afterwards
     * are not shown.
     */
    public ParentChildrenAdapter(FragmentActivity context, User loggedInUser) {
        if (context == null) {
            return;
        }

        this.context = context;

        children = loggedInUser.getChildren();
        prefs = new PreferencesManager(context);
        school = loggedInUser.getSchool();
    }

    @Override
    public int getItemCount() {
        return children.size();
    }
}
