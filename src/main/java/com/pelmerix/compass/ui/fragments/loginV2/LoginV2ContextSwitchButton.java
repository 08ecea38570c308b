/*
 * Shows one selectable user role as a button inside the context switching screen. onCreateView
 * finds the views, then reads the role and a right margin in dp from the arguments. It fills in
 * the role's name and image and converts the margin to pixels. A click anywhere on the view passes
 * the role to the callback set through setCallback, if one is set.
 */
package com.pelmerix.compass.ui.fragments.loginV2;

import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;
import com.pelmerix.compass.ui.fragments.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginV2ContextSwitchButton extends BaseFragment {
    /**
     * Null until the arguments are read; with no arguments a click passes null to the callback.
     */
    private AuthenticationUserRole userRole;
    TextView roleText;
    ImageView roleImage;
    ConstraintLayout roleLayout;
    private OnContextSelectedListener callback;

    /**
     * Must run after the views are found because it writes the role's text and image into them.
     * Returns the right margin in dp; null arguments give 0 and leave the role unset.
     */
    private int getPassedValues(Bundle arguments) {

        if (arguments == null) {
            return 0;
        }

        //Grab the matching userRoles
        this.userRole = arguments.getParcelable("authenticationUserRoles");
        //Show the role's name
        this.roleText.setText(this.userRole.getRoleText());
        // Set the image here too
        this.roleImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), this.userRole.getRoleImage()));
        // A missing key yields 0, so no margin.
        return arguments.getInt("paddingInt");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.view_context_switch_button, container, false);
        roleText = (TextView) v.findViewById(AppResources.id.role_text);
        roleImage = (ImageView) v.findViewById(AppResources.id.role_imageView);
        roleLayout = (ConstraintLayout) v.findViewById(AppResources.id.role_layout);

        // Example: 20 dp at density 2.0 becomes a 40 px right margin after rounding.
        float scale = this.getContext().getResources().getDisplayMetrics().density;

        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) roleLayout.getLayoutParams();

        // Need to get the padding from the arguments
        int rightMargin = getPassedValues(this.getArguments());
        marginLayoutParams.rightMargin = Math.round(rightMargin * scale);

        // Listens on the root view so a tap anywhere on the button selects the role.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onContextSelected(userRole);
                }
            }
        });

        return v;
    }

    /**
     * The click listener reads this field at click time, so it only has to be set before the tap.
     */
    public void setCallback(OnContextSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the parent that adds the buttons, which receives the role that was tapped.
     */
    public interface OnContextSelectedListener {
        void onContextSelected(AuthenticationUserRole authenticationUserRole);
    }

}
