/*
 * Shows one image in a transparent, untitled dialog, loaded through the Picasso instance given to
 * the constructor. The URL comes from the "imageUrl" argument. A load error shows a toast and pops
 * the activity's back stack, and tapping the image pops the back stack too.
 */
package com.pelmerix.compass.ui.fragments.newsfeed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.customviews.TouchImageView;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class NewsFeedFullScreenImageFragment extends BaseDialogFragment {

    private Picasso picasso;

    public NewsFeedFullScreenImageFragment(Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState){
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is added, so the title bar is removed
        // here, before onCreateView inflates the layout.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_newsfeed_fullscreen_image, container, false);
        //make the dialog transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //image url
        String url = getArguments().getString("imageUrl");
        //image view
        TouchImageView image    = view.findViewById(AppResources.id.image_full_screen);
        //load the image into the view
        picasso.load(url).resize(1920, 1080).onlyScaleDown().centerInside()
                .placeholder(AppResources.mipmap.text_loading).into(image, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // The load can finish after the fragment has detached, when there is no activity
                // for the toast or the fragment manager.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), AppResources.string.image_download_error, Toast.LENGTH_LONG).show();
                // Pops the back stack of the hosting activity's support fragment manager, closing
                // the viewer after the error toast.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });


        //close the image
        image.setOnClickListener(view1 -> getActivity().getSupportFragmentManager().popBackStack());
        return view;
    }

}
