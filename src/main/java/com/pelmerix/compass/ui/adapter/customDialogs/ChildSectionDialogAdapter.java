/*
 * Lists users as rows showing a first name and a downloaded profile image. Tapping a row passes
 * that user to the selection callback and then dismisses the dialog that owns the adapter.
 */
package com.pelmerix.compass.ui.adapter.customDialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.customDialogs.pst.PstChildrenSelectionDialog;
import com.pelmerix.compass.util.customCallbacks.OnChildSelected;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChildSectionDialogAdapter extends ArrayAdapter<User>
{
    /**
     * These view fields are overwritten on every getView call, so they always point to the most
     * recently bound row.
     */
    TextView childName;
    CircleImageView childImage;
    LinearLayout childLinearLayout;

    private OnChildSelected.OnChildSelectedListener selectedCallback;
    private PstChildrenSelectionDialog dialog;

    public ChildSectionDialogAdapter(@NonNull Context context, @NonNull User[] users, OnChildSelected.OnChildSelectedListener selectedCallback, PstChildrenSelectionDialog dialog)
    {
        super(context, 0, users);
        this.selectedCallback = selectedCallback;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        if(convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(AppResources.layout.child_image_name, parent, false);

        childName = convertView.findViewById(AppResources.id.childName);
        childImage = convertView.findViewById(AppResources.id.childImage);
        childLinearLayout = convertView.findViewById(AppResources.id.childLinearLayout);

        final User user = getItem(position);

        if(user != null)
        {
            // With "%s", a null first name is shown as the text "null".
            this.childName.setText(String.format("%s", user.getFirstName() ));
            // A new UserDetailsApi is created for each bound row to load that user's image into
            // the circle view.
            new UserDetailsApi(getContext()).downloadAndDisplayUserImage(user, childImage);
            // The click handler is attached only when a user exists at this position.
            this.childLinearLayout.setOnClickListener((View v) ->
            {
                this.selectedCallback.OnChildSelected(user);
                this.dialog.dismiss();
            });
        }

        return convertView;
    }
}
