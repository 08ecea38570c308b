/*
 * Receives images shared from other apps and turns them into a new Chronicle entry. onCreate draws
 * a blurred background and then either blocks users with no saved accounts through an alert or
 * opens a ShareDialog. It passes the dialog the incoming intent's action and MIME type. The
 * dialog's choice of user and share type comes back through shareToCompass. Only single or
 * multiple image shares of the Chronicle type open ChronicleCreateEntryActivityV2, carrying the
 * image URIs and the chosen user; all other cases do nothing.
 */
package com.pelmerix.compass.ui.activities.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.customDialogs.Share.ShareDialog;
import com.pelmerix.compass.util.customCallbacks.GenericAlertListener;
import com.pelmerix.compass.util.enums.ShareTypes;
import com.pelmerix.compass.util.helpers.BackgroundHelperV2;
import com.pelmerix.compass.util.managers.PreferencesManager;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Handles incoming share intents, listed as images only, and forwards them to Chronicle entry
 * creation.
 */
public class ShareActivityV2 extends BaseActivity {

    ImageView backgroundImage;

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_share_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backgroundImage = findViewById(AppResources.id.backgroundImage);
        int IMAGE_RESOURCE_LOCATION = AppResources.drawable.front_page_image_aus_vic_public;
        Bitmap backgroundImageBitmap;
        // The bundled image is decoded, blurred, written out to a Uri and loaded through Picasso;
        // both memory policies make Picasso neither read nor keep this image in its memory cache.
        backgroundImageBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                IMAGE_RESOURCE_LOCATION);

        backgroundImageBitmap = BackgroundHelperV2.blur(ShareActivityV2.this.getContext(), backgroundImageBitmap);
        Uri uriImage = BackgroundHelperV2.getImageUri(getContext(), backgroundImageBitmap);
        Picasso.with(getContext())
                .load(uriImage)
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(backgroundImage);


        PreferencesManager prefs = PreferencesManager.getInstance(getContext());
        SavedAccounts savedAccounts = prefs.getSavedAccountsFromPrefs();
        // With no accounts there is no user to share as. The positive button finishes this
        // activity and starts LauncherActivity, the neutral button ends the whole task, and the
        // negative button does nothing.
        if (savedAccounts == null || savedAccounts.getUsers().isEmpty()) {

            showAlert("Unable to share",
                    "You can't share files to the Compass app before logging in.",
                    "Go to login",
                    "Close", new GenericAlertListener() {
                        @Override
                        public void OnNegativeClicked() {

                        }

                        @Override
                        public void OnPositiveClick() {
                            ShareActivityV2.this.finish();
                            Intent loginIntent = new Intent(getContext(), LauncherActivity.class);
                            startActivity(loginIntent);
                        }

                        @Override
                        public void OnNeutralButton() {
                            finishAndRemoveTask();
                        }
                    });
            // Returning here keeps the share dialog from opening over the alert.
            return;
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();


        Bundle args = new Bundle();
        args.putString("action", action);
        args.putString("actionType", type);
        ShareDialog dialogFragment = new ShareDialog();
        dialogFragment.setArguments(args);
        // The dialog's callback gives the share type first, while shareToCompass takes the user
        // first.
        dialogFragment.setOnShareOptionSelected((shareType, userSelected) -> shareToCompass(userSelected, shareType));
        dialogFragment.show(getSupportFragmentManager(), "shareDialog");


    }

    /**
     * Re-reads the original intent; any action other than SEND or SEND_MULTIPLE, a missing type,
     * or a type not starting with "image/" is ignored.
     */
    private void shareToCompass(User selectedUser, ShareTypes shareType) {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendImage(selectedUser, shareType, intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(selectedUser, shareType, intent); // Handle multiple images being sent
            }
        }
    }

    void handleSendImage(User selectedUser, ShareTypes shareType, Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null && shareType == ShareTypes.Chronicle) {
            ArrayList<Uri> uriList = new ArrayList<>();
            // Wrapping the single Uri in a list lets both send paths share shareToChronicle.
            uriList.add(imageUri);
            shareToChronicle(selectedUser, uriList);
        }
    }

    void handleSendMultipleImages(User selectedUser, ShareTypes shareType, Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null && shareType == ShareTypes.Chronicle) {
            shareToChronicle(selectedUser, imageUris);
        }
    }


    /**
     * Starts entry creation with the image URIs under "sharedImages", the chosen user under
     * "loggedInUser", and two flags set to true. Those flags mark the entry as coming from an
     * external app and ask for the entry section to close once the entry is complete.
     */
    private void shareToChronicle(User selectedUser, ArrayList<Uri> uriList) {
        Intent chronicleCreateEntryActivityV2 = new Intent(getContext(), ChronicleCreateEntryActivityV2.class);
        chronicleCreateEntryActivityV2.putParcelableArrayListExtra("sharedImages", uriList);
        chronicleCreateEntryActivityV2.putExtra("loggedInUser", selectedUser);
        chronicleCreateEntryActivityV2.putExtra("externalAppToCreateChronicleEntry", true);
        chronicleCreateEntryActivityV2.putExtra("closeChronicleEntrySectionOnceComplete", true);

        startActivity(chronicleCreateEntryActivityV2);
    }
}
