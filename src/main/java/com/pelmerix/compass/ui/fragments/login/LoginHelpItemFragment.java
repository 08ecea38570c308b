/*
 * Displays one help page made of a title, an image and a body text. An instance is made through
 * newInstance, which stores the three values in fields, and onCreateView copies them into the
 * inflated views.
 */
package com.pelmerix.compass.ui.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.AppResources;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LoginHelpItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LoginHelpItemFragment extends Fragment {
    TextView title;
    ImageView helpImage;
    TextView helpText;

    private String titleText;
    /**
     * Drawable resource id that is later passed to setImageResource.
     */
    private int imageLocation;
    private String textSpiel;

    public LoginHelpItemFragment() {
    }

    /**
     * Instance method that ignores the receiver's own fields and returns a separate fragment
     * carrying the given values, held in plain fields rather than in the arguments bundle.
     */
    public LoginHelpItemFragment newInstance(String text, int imageLocation, String textSpiel) {
        LoginHelpItemFragment fragment = new LoginHelpItemFragment();
        fragment.titleText = text;
        fragment.imageLocation = imageLocation;
        fragment.textSpiel = textSpiel;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_login_welcome_help_item, container, false);

        title = (TextView) view.findViewById(AppResources.id.text_title);
        helpImage = (ImageView) view.findViewById(AppResources.id.image_help);
        helpText = (TextView) view.findViewById(AppResources.id.text_help);

        // If newInstance was not used, the fields keep their defaults: null texts and an image id
        // of 0.
        title.setText(titleText);
        helpImage.setImageResource(imageLocation);
        helpText.setText(textSpiel);

        return view;
    }
}
