/*
 * Shows a list of search results that can be removed. Each row has its title and an image fetched
 * through UserDetailsApi for the logged-in user's school. addUser appends a result unless one with
 * the same id is already listed, and the optional clear icon removes a row and then tells the
 * RemoveListener. The constructor keeps the given list as the same reference, so adds and removes
 * here change the caller's list too. The logged-in user may be passed in; if it is null, it is
 * loaded from preferences on the first bind and then kept.
 */
package com.pelmerix.compass.ui.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.viewHolders.GenericStudentViewHolder;
import com.pelmerix.compass.util.customCallbacks.RemoveListener;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;

public class GenericSearchListAdapter extends RecyclerView.Adapter<GenericStudentViewHolder> {
    private ArrayList<AutoSuggestResult> currentUsers;
    private boolean showCleanButton;
    private RemoveListener removeListener;
    private Context context;
    private User loggedInUser;

    public GenericSearchListAdapter(Context context, User loggedInUser, ArrayList<AutoSuggestResult> currentUsers, boolean showCleanButton){
        this.currentUsers = currentUsers == null ? new ArrayList<>() : currentUsers;
        this.loggedInUser = loggedInUser;
        this.showCleanButton = showCleanButton;
        this.context = context;
    }

    /**
     * Ids are compared with ==. A match leaves the list unchanged and skips notifying; a new
     * result redraws every row through notifyDataSetChanged.
     */
    public void addUser(AutoSuggestResult result){
        boolean alreadyExists = false;
        for(AutoSuggestResult st : currentUsers){
            if (st.getId() == result.getId()){
                alreadyExists = true;
                break;
            }
        }

        if (!alreadyExists){
            currentUsers.add(result);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public GenericStudentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View linearLayout = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.child_image_name_in_card, viewGroup, false);
        GenericStudentViewHolder holder = new GenericStudentViewHolder(linearLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GenericStudentViewHolder holder, int i) {
        // The list is indexed by the holder's adapter position at bind time, not by the i
        // argument.
        final AutoSuggestResult user = currentUsers.get(holder.getAdapterPosition());
        holder.childName.setText(user.getTitle());

        // Without a context, the user lookup, the image and the clear icon can't be set up, so
        // binding stops after the title.
        if (context == null) return;

        // Loaded from preferences only while the field is null; once found, it is cached for later
        // binds.
        if (loggedInUser == null){
            PreferencesManager pMan = new PreferencesManager(context);
            loggedInUser = pMan.getUserFromPrefs();
        }

        School school = loggedInUser == null ? null : loggedInUser.getSchool();
        // With no school, this row gets no image download and no clear icon setup.
        if (school == null) return;

        UserDetailsApi api = new UserDetailsApi(context);
        api.downloadAndDisplayImage(school, user.getImageUri(), holder.childImage);

        holder.rightImage.setVisibility(showCleanButton ? View.VISIBLE : View.INVISIBLE);
        if (showCleanButton){
            // The listener reads the position when tapped, so after earlier removals it still
            // removes the tapped row. NO_POSITION, seen while a row is being removed, is ignored.
            holder.rightImage.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                currentUsers.remove(index);
                // notifyItemRemoved keeps the positions of the rows below in step with the list.
                notifyItemRemoved(index);

                // Runs after the list has shrunk, so the listener sees the updated count.
                if (removeListener != null){
                    removeListener.onRemove();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return currentUsers.size();
    }

    public void setOnRemoveListener(RemoveListener removeListener){
        this.removeListener = removeListener;
    }
}
