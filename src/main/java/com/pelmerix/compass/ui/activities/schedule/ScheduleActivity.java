/*
 * Hosts a schedule screen driven by a presenter. onCreate binds the toolbar views, creates the
 * presenter with this activity as its view, and takes the viewed user and date from the intent and
 * the logged-in user from stored preferences. onResume hands control to the presenter, which can
 * call back through the view methods to hide the search icon or load the schedule fragment with
 * the stored values.
 */
package com.pelmerix.compass.ui.activities.schedule;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.fragments.schedule.ScheduleFragment;
import com.pelmerix.compass.ui.presenter.schedule.ScheduleActivityPresenter;
import com.pelmerix.compass.ui.presenter.schedule.ScheduleActivityPresenterImpl;
import com.pelmerix.compass.ui.views.schedule.ScheduleActivityView;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.Date;

public class ScheduleActivity extends BaseActivity implements ScheduleActivityView {

    /**
     * Created in onCreate with this activity as its view, so it exists before the first onResume
     * uses it.
     */
    private ScheduleActivityPresenter presenter;

    private User viewedUser;
    private User loggedInUser;
    /**
     * Read by a cast from the "date" serializable extra, so an extra of another type throws
     * ClassCastException in onCreate.
     */
    private Date selectedDate;

    //region private objects
    Toolbar toolbar;

    ImageView searchIcon;
    TextView toolbarTitle;
    //endregion

    //region LifeCycle
    @Override
    protected int getLayoutResourceId() {
        return AppResources.layout.activity_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //find the views
        toolbar = findViewById(AppResources.id.app_bar);
        searchIcon = findViewById(AppResources.id.toolbar_search_icon);
        toolbarTitle = findViewById(AppResources.id.toolbar_title);

        //create new presenter for the schedule view
        presenter = new ScheduleActivityPresenterImpl(this);

        //initialise extras
        viewedUser = getIntent().getParcelableExtra("viewedUser");
        // The logged-in user comes from stored preferences, not from the intent, unlike the other
        // two values.
        loggedInUser = new PreferencesManager(this).getUserFromPrefs();
        selectedDate = (Date) getIntent().getSerializableExtra("date");

        //setup the toolbar
        setupToolbar(toolbar);
        toolbarTitle.setText(getResources().getText(AppResources.string.calendar));
    }

    @Override
    protected void onResume() {
        // The presenter is told before super.onResume runs, so view methods it calls here see the
        // views and fields set in onCreate.
        presenter.onResume();
        super.onResume();
    }

    //endregion

    //region view methods
    @Override
    public void hideSearchIcon() {
        // INVISIBLE keeps the icon's space in the toolbar layout, where GONE would let the title
        // shift.
        searchIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadScheduleFragment() {
        // Uses the fields set in onCreate, so it must only run after onCreate. Missing extras
        // reach the fragment as null. A fragment already shown keeps its date and view.
        if (getSupportFragmentManager().findFragmentById(AppResources.id.fragment_container) != null) {
            return;
        }
        // commitAllowingStateLoss lets the replace run even after the activity state is saved, at
        // the cost that the change can be lost if that state is later restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        AppResources.id.fragment_container,
                        new ScheduleFragment().newInstance(viewedUser, selectedDate, loggedInUser, true)
                )
                .commitAllowingStateLoss();
    }

    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen instead of navigating up, and every other
        // item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }else
            return super.onOptionsItemSelected(item);
    }
}
