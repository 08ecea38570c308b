/*
 * Shows one class instance as a pull-to-refresh list: a general header card followed by that
 * class's news items. Each resume (and each pull or roll-marking result) calls updateInstance,
 * which fetches the instance through ScheduleApi with this fragment as listener. A successful
 * fetch replaces the held instance and rebuilds the adapter in SetupClassFeed, which then requests
 * the news feed. The news callback refills the shared instanceRecycleItems list in rebindStore. A
 * failed instance fetch opens a dialog that either retries or pops the back stack. The three model
 * fields are kept across recreation through the saved-state bundle.
 */
package com.pelmerix.compass.ui.fragments.instance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.ClassRecyclerInfoItem;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.instance.InstanceRecycleItemType;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.adapter.instance.ClassFeedAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.enums.ClassFeedCardType;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.api.NewsFeedApi;
import com.pelmerix.compass.util.managers.api.ScheduleApi;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class InstanceDetailFragment extends BaseFragment implements ScheduleApi.InstanceListener {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView classNewsfeedRecycler;
    private ClassFeedAdapter adapter;
    private List<InstanceRecycleItemType> instanceRecycleItems;
    private User loggedInUser;
    private User viewedUser;
    private Instance instance;
    private RecyclerView.OnScrollListener scrollListener;
    private static final String STATE_INSTANCE = "instance";
    private static final int ROLL_MARKING_CHANGED = 1;
    private static final int MARK_ROLL_REQUEST = 1;

    public InstanceDetailFragment() {
    }

    final SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> updateInstance();

    /**
     * Builds a fresh fragment and sets its fields directly rather than through arguments, so after
     * recreation they come back only from the bundle written in onSaveInstanceState.
     */
    public InstanceDetailFragment newInstance(Instance instance, User loggedInUser, User viewedUser) {
        InstanceDetailFragment fragment = new InstanceDetailFragment();
        fragment.loggedInUser = loggedInUser;
        fragment.viewedUser = viewedUser;
        fragment.instance = instance;

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when both the request code and the result code match, so other results
        // leave the feed untouched.
        if (requestCode == MARK_ROLL_REQUEST && resultCode == ROLL_MARKING_CHANGED) {
            updateInstance();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_instance_detail, container, false);

        swipeRefreshLayout = rootView.findViewById(R.id.class_swipe);
        classNewsfeedRecycler = rootView.findViewById(R.id.class_news_feed_recycler);
        // A new list is made for each view; SetupClassFeed and rebindStore later change it in
        // place.
        instanceRecycleItems = new ArrayList<>();

        // Keys must match those written in onSaveInstanceState; otherwise the fields set by
        // newInstance are lost on recreation.
        if (savedInstanceState != null) {
            loggedInUser = savedInstanceState.getParcelable("loggedInUser");
            viewedUser = savedInstanceState.getParcelable("viewedUser");
            instance = savedInstanceState.getParcelable(STATE_INSTANCE);
        }

        if (this.instance != null) {
            setToolbarTitle(this.instance.getActivityName());
        }

        return rootView;
    }

    private void LoadClassNewsFeed() {
        final Context context = getContext();

        // Without a context or instance no request is made, and any running refresh spinner keeps
        // spinning.
        if (context == null || instance == null) {
            return;
        }

        NewsFeedApi api = new NewsFeedApi(context);

        api.setNewsFeedListener(new NewsFeedApi.NewsFeedListener() {
            @Override
            public void onSuccess(GenericMobileResponse<ArrayList<NewsItem>> genericResponse) {
                // Each callback stops the spinner first, so a pull-to-refresh ends whatever the
                // outcome.
                hideRefreshIcon();
                if (genericResponse != null && genericResponse.isSuccess()) {
                    final ArrayList<NewsItem> data = genericResponse.getData();
                    rebindStore(data);
                }
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                hideRefreshIcon();
                ErrorHelper.handleRetrofitError(getView(), retrofitError, "Instance");
            }

            @Override
            public void onCompassError(GenericMobileResponse error) {
                hideRefreshIcon();
                ErrorHelper.handleGenericMobileResponseError(getView(), error, "Instance");
            }
        });

        api.getNewsItemsByActivityId(loggedInUser, instance.getActivityId());
    }

    /**
     * Clears and refills the list rather than replacing it. With three news items it becomes the
     * header plus three feed cards (4 rows). With none and the news feed shown, it becomes the
     * header plus a "no items" card. If the fragment is detached, the list is left empty but the
     * adapter is still notified.
     */
    private void rebindStore(ArrayList<NewsItem> newClasses) {
        instanceRecycleItems.clear();
        if (isAdded()) {

            instanceRecycleItems.add(new InstanceRecycleItemType(ClassFeedCardType.GeneralItem, null));

            for (NewsItem classItem : newClasses) {
                instanceRecycleItems.add(new InstanceRecycleItemType(ClassFeedCardType.ClassFeedItem, classItem));
            }

            if (newClasses.isEmpty() && this.instance.getShowNewsFeed()) {
                instanceRecycleItems.add(new InstanceRecycleItemType(ClassFeedCardType.Information, new ClassRecyclerInfoItem(getResources().getString(R.string.news_feed_no_items), false)));
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the list to the header plus, when the news feed is shown, a loading card that
     * rebindStore later replaces. It then creates a new adapter over that list and starts the news
     * request.
     */
    private void SetupClassFeed() {
        instanceRecycleItems.clear();
        instanceRecycleItems.add(new InstanceRecycleItemType(ClassFeedCardType.GeneralItem, null));

        if (this.instance.getShowNewsFeed()) {
            instanceRecycleItems.add(new InstanceRecycleItemType(ClassFeedCardType.Information, new ClassRecyclerInfoItem(getActivity().getResources().getString(R.string.loading_class_news_feed), true)));
        }

        adapter = new ClassFeedAdapter(getActivity(), loggedInUser, viewedUser, instance, this, instanceRecycleItems);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        classNewsfeedRecycler.setLayoutManager(layoutManager);
        // SetupClassFeed runs after every successful fetch, so the old listener is removed first
        // to keep listeners from piling up.
        if (scrollListener != null) {
            classNewsfeedRecycler.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is allowed only while row 0 is fully visible, so a downward drag
                // mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        };
        classNewsfeedRecycler.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        classNewsfeedRecycler.setAdapter(adapter);

        LoadClassNewsFeed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("loggedInUser", loggedInUser);
        outState.putParcelable("viewedUser", viewedUser);
        outState.putParcelable(STATE_INSTANCE, instance);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(GenericMobileResponse<Instance> genericResponse) {
        hideRefreshIcon();
        // A null response or null data keeps the previous instance and feed, but the loading
        // indicator is still hidden.
        if (genericResponse != null) {
            if (genericResponse.getData() != null) {
                instance = genericResponse.getData();
                // The response can arrive after the fragment is detached, and SetupClassFeed needs
                // the activity for resources and the layout manager.
                if (this.isAdded() && getActivity() != null) {
                    SetupClassFeed();
                }
            }
        }
        hideLoading();
    }

    @Override
    public void onRetrofitError(RetrofitError retrofitError) {
        showRetryMessage();
        ErrorHelper.handleRetrofitError(getView(), retrofitError, "Instance");
    }

    @Override
    public void onCompassError(GenericMobileResponse error) {
        showRetryMessage();
        ErrorHelper.handleGenericMobileResponseError(getView(), error, "Instance");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, which also performs the first load after onCreateView.
        updateInstance();
    }


    private void hideRefreshIcon() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Clears both progress indicators before the dialog. Its positive action retries the fetch;
     * its other action leaves the screen by popping the back stack.
     */
    private void showRetryMessage() {
        hideLoading();
        hideRefreshIcon();
        showRetryAlertMessage(getString(R.string.instance_container_session_load_error), (dialogInterface, i) -> updateInstance(), (dialogInterface, i) -> {
            final FragmentActivity fA = getActivity();
            if (fA != null) {
                if (fA.getSupportFragmentManager() != null) {
                    fA.getSupportFragmentManager().popBackStack();
                }
            }
        });
    }


    /**
     * Expects instance and viewedUser to be set. The instance is requested for the viewed user's
     * id, while the news feed is requested with the logged-in user.
     */
    private void updateInstance() {
        if (getContext() == null) {
            return;
        }

        ScheduleApi api = new ScheduleApi(getContext());
        api.setInstanceListener(this);
        api.getInstanceByInstanceId(instance.getInstanceId(), viewedUser.getUserId());
    }

}
