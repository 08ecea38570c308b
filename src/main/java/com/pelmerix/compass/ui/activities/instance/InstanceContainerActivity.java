/*
 * Loads one instance from the schedule API and shows it as tabbed pages. onCreate binds the views,
 * reads the logged-in user from preferences, and reads the viewed user, the ids and the hide flag
 * from the intent. It then calls fetchInstanceDetails, which shows a loading message and picks the
 * request. The activity is its own InstanceListener. On success it builds the pager adapter and
 * then attaches the tab strip. Either error type hides loading, reports the error on the content
 * frame, and offers a retry dialog that either fetches again or finishes.
 */
package com.pelmerix.compass.ui.activities.instance;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.adapter.instance.InstancePagerAdapter;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ScheduleApi;

import retrofit.RetrofitError;

public class InstanceContainerActivity extends BaseActivity implements ScheduleApi.InstanceListener {

    /**
     * Intent extra key. When it is true, the learning task page is left out even if the school has
     * the feature.
     */
    public static final String HIDE_LEARNING_TASK = "HIDE_LEARNING_TASK";

    private User viewedUser;
    private User loggedInUser;
    /**
     * Holds -1 when no instance id was passed, and is then filled from the response in
     * setupViewPager.
     */
    private long instanceId;
    /**
     * Read with getIntExtra, so the caller must pass an int extra even though the field is long.
     * Holds -1 when the extra is absent.
     */
    private long activityId;
    private boolean hideLearningTask;

    FrameLayout mainContentFrame;

    Toolbar toolbar;

    TextView toolbarTitle;

    ImageView searchIcon;

    SlidingTabLayout slidingTabLayout;

    ViewPager viewPager;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_instance_container;
    }

    @Override
    public void onCompassError(GenericMobileResponse error) {
        showRetryMessage();
        ErrorHelper.handleGenericMobileResponseError(mainContentFrame, error, "Instance");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainContentFrame = (FrameLayout) findViewById(R.id.content_container);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        searchIcon = (ImageView) findViewById(R.id.toolbar_search_icon);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tab_sliding);
        viewPager = (ViewPager) findViewById(R.id.pager_content);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This screen offers no search, so the shared toolbar search icon is removed.
        searchIcon.setVisibility(View.GONE);

        loggedInUser = new PreferencesManager(this).getUserFromPrefs();
        Intent intent = getIntent();
        viewedUser = intent.getParcelableExtra("viewedUser");
        instanceId = intent.getLongExtra("instanceId", -1);
        activityId = intent.getIntExtra("activityId", -1);
        hideLearningTask = intent.getBooleanExtra(HIDE_LEARNING_TASK, false);

        fetchInstanceDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRetrofitError(RetrofitError error) {
        showRetryMessage();
        ErrorHelper.handleRetrofitError(mainContentFrame, error, "Instance");
    }

    @Override
    public void onSuccess(GenericMobileResponse<Instance> response) {
        setupViewPager(response.getData());
        // Runs after setupViewPager, so the pager already holds its adapter when the tab strip is
        // bound to it.
        setupSlidingTabLayout();
        hideLoading();
    }

    private void fetchInstanceDetails() {
        ScheduleApi api = new ScheduleApi(this);
        api.setInstanceListener(this);
        showLoading(getString(R.string.instance_container_getting_session_info));
        // Example: instanceId -1 with activityId 42 requests the latest instance of activity 42
        // using the session cookie. Any passed instanceId, even alongside an activity id, requests
        // that instance for the viewed user.
        if (instanceId == -1 && activityId != -1) {
            api.getLatestInstanceByActivityId(activityId, this.loggedInUser.getSessionCookie());
        } else {
            api.getInstanceByInstanceId(instanceId, viewedUser.getUserId());
        }
    }

    private void setupSlidingTabLayout() {
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
    }

    private void setupViewPager(Instance instance) {
        // After an activity-id lookup, this stores the returned id, so a later
        // fetchInstanceDetails call requests that instance directly.
        if (instanceId == -1) instanceId = instance.getInstanceId();
        if (toolbar != null) {
            toolbarTitle.setText(instance.getActivityName());
        }
        // Learning tasks show only when the school's feature list contains LearningTasks and the
        // intent did not set HIDE_LEARNING_TASK.
        boolean showLearningTask = loggedInUser.getSchool().getFeatures().contains("LearningTasks") && !hideLearningTask;
        viewPager.setAdapter(new InstancePagerAdapter(getSupportFragmentManager(), loggedInUser, viewedUser, instance, showLearningTask));
    }

    private void showRetryMessage() {
        hideLoading();
        showRetryAlertMessage(
                getString(R.string.instance_container_session_load_error),
                (dialog, which) -> fetchInstanceDetails(),
                (dialog, which) -> finish()
        );
    }
}
