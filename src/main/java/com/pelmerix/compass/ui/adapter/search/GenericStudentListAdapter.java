/*
 * Shows a list of students that can be removed. Each row has its title and an image fetched
 * through UserDetailsApi for the school of the user stored in preferences. addStudent appends a
 * result unless its id is already present; the optional clear icon removes a row and then calls
 * the RemoveListener. The constructor keeps the given list reference and currentStudents is
 * public, so outside code and this adapter change the same list.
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

public class GenericStudentListAdapter extends RecyclerView.Adapter<GenericStudentViewHolder> {
    private RemoveListener removeListener;
    public ArrayList<AutoSuggestResult> currentStudents;
    private boolean showCleanButton;
    private Context context;

    public GenericStudentListAdapter(Context context, ArrayList<AutoSuggestResult> currentStudents, boolean showCleanButton){
        this.currentStudents = currentStudents == null ? new ArrayList<>() : currentStudents;
        this.showCleanButton = showCleanButton;
        this.context = context;
    }

    /**
     * Matching is by id with ==. A duplicate leaves the list and the view untouched; a new student
     * redraws every row.
     */
    public void addStudent(AutoSuggestResult result){
        boolean alreadyExists = false;
        for(AutoSuggestResult st : currentStudents){
            if (st.getId() == result.getId()){
                alreadyExists = true;
                break;
            }
        }

        if (!alreadyExists){
            currentStudents.add(result);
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
        // The list is indexed by the holder's adapter position rather than by the i argument.
        final AutoSuggestResult user = currentStudents.get(holder.getAdapterPosition());

        holder.childName.setText(user.getTitle());

        // The user is read from preferences again on every bind; nothing is cached between rows.
        PreferencesManager pMan = new PreferencesManager(context);
        User loggedInUser = pMan.getUserFromPrefs();

        // Without a stored user or school, the row shows only its title, and the image and clear
        // icon setup are skipped.
        if (loggedInUser == null) return;

        School school = loggedInUser.getSchool();
        if (school == null) return;

        UserDetailsApi api = new UserDetailsApi(context);
        api.downloadAndDisplayImage(school, user.getImageUri(), holder.childImage);

        // INVISIBLE rather than GONE keeps the icon's space in the layout when removal is off.
        holder.rightImage.setVisibility(showCleanButton ? View.VISIBLE : View.INVISIBLE);
        if (showCleanButton){
            holder.rightImage.setOnClickListener(v -> {
                // The position is taken when the icon is tapped; NO_POSITION means the row is
                // already leaving, so the tap is dropped.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                currentStudents.remove(index);
                notifyItemRemoved(index);

                // Called after the removal, so the list already reflects it.
                if (removeListener != null){
                    removeListener.onRemove();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return currentStudents.size();
    }

    public void setOnRemoveListener(RemoveListener removeListener){
        this.removeListener = removeListener;
    }
}
