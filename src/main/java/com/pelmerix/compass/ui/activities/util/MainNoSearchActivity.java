/*
 * Base activity that installs the layout's app bar as the support action bar, with the up arrow
 * and with the built-in title blanked, because titles go into a separate toolbar TextView. It also
 * hides the toolbar's search icon. Subclasses can set the title and can give an optional
 * right-hand toolbar button an image, a click listener and a visibility. The button helpers look
 * the view up by id on each call.
 */
package com.pelmerix.compass.ui.activities.util;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.ui.activities.BaseActivity;

/**
 * Base activity with a toolbar whose search icon is hidden.
 */
public class MainNoSearchActivity extends BaseActivity {

    public Toolbar toolbar;
    public TextView toolbarTitle;

    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_main_no_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = (Toolbar) findViewById(AppResources.id.app_bar);
        toolbarTitle = (TextView) findViewById(AppResources.id.toolbar_title);

        // hide the search icon
        ImageView searchIcon = (ImageView) findViewById(AppResources.id.toolbar_search_icon);
        // INVISIBLE keeps the icon's layout space, unlike the GONE used in showCustomRightButton.
        searchIcon.setVisibility(View.INVISIBLE);

        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        updateAppToolBarColor(toolbar);

        if (getSupportActionBar() != null) {
            // Blanked so that only toolbarTitle shows a title.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /**
     * Null views or drawables are ignored, leaving the current image in place.
     */
    public void setCustomRightButtonImage(Drawable drawable){

        ImageView customRightButton = (ImageView) findViewById(AppResources.id.toolbar_custom_right_no_search);
        if(customRightButton != null && drawable != null){
            customRightButton.setImageDrawable(drawable);
        }
    }

    public void setCustomRightButtonListener(View.OnClickListener listener){
        ImageView customRightButton =  findViewById(AppResources.id.toolbar_custom_right_no_search);
        if(customRightButton != null && listener != null){
            customRightButton.setOnClickListener(listener);
        }
    }

    /**
     * Tints the button with the header title colour computed by setupCustomBrandingColor from the
     * two given colours, then shows it and removes the search icon from the layout. Unlike the
     * other helpers, it does not check the button for null.
     */
    public void showCustomRightButton(){
        ImageView customRightButton = (ImageView) findViewById(AppResources.id.toolbar_custom_right_no_search);
        customRightButton.setColorFilter(setupCustomBrandingColor(
                getResources().getColor(AppResources.color.pst_header_background_color),
                getResources().getColor(AppResources.color.neutral_600)).headerTitleColor);
        ImageView searchIcon = findViewById(AppResources.id.toolbar_search_icon);
        customRightButton.setVisibility(View.VISIBLE);
        if(searchIcon != null){
            searchIcon.setVisibility(View.GONE);
        }
    }

    public void hideCustomRightButton(){
        ImageView customRightButton = findViewById(AppResources.id.toolbar_custom_right_no_search);
        if(customRightButton != null){
            customRightButton.setVisibility(View.GONE);
        }
    }
}
