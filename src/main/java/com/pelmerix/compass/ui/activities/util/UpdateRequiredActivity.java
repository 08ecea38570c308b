package com.pelmerix.compass.ui.activities.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.BaseActivity;

/**
 * Shown by the launcher when the installed version is older than the one the server requires. The
 * app cannot continue from here: the only way on is the store page, and back leaves the app.
 */
public class UpdateRequiredActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_update_required;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView updateRequiredText = findViewById(R.id.text_update_required);
        updateRequiredText.setText(R.string.app_update_required);

        TextView playStoreText = findViewById(R.id.text_play_store_text);
        playStoreText.setOnClickListener(view -> openStorePage());
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    private void openStorePage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // The launcher behind this screen would only wait on its splash, so the whole task ends.
        finishAffinity();
    }
}
