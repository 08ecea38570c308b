/*
 * Builds the home screen list: a top card, then news feed items fetched page by page, with today's
 * calendar events handed to the adapter alongside. onCreateView creates the row list, an image
 * loader whose HTTP client adds the session cookie to requests for the school's host, the adapter,
 * a scroll listener and the two API clients; onResume and pull-to-refresh then request news page 1
 * and today's schedule. The API listeners rebuild the rows through invalidateData, and scrolling
 * until the LoadingMore row is fully visible requests the next page. The flags hasNext,
 * isMoreLoading and isRefreshLoading are shared by the listeners and the scroll handler and decide
 * when another page may be requested.
 */
package com.pelmerix.compass.ui.fragments.home;

import com.squareup.okhttp.OkHttpClient;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.home.HomeRecyclerInfoItem;
import com.pelmerix.compass.model.home.HomeRecyclerItem;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.news.NewsItemTarget;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.ui.adapter.home.HomeStudentStaffRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.HomeCardItem;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.managers.api.NewsFeedApi;
import com.pelmerix.compass.util.managers.api.ScheduleApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import retrofit.RetrofitError;

public class HomeStaffStudentFragment extends BaseFragment {

    LinearLayout mainContentFrame;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Passed to the adapter once; the calendar listener clears and refills this same list, then
     * notifies the adapter, instead of assigning a new list.
     */
    private ArrayList<CalendarEvent> todayEvents = new ArrayList<>();

    private User loggedInUser;
    /**
     * News items from every page loaded so far, in server order; replaced on page 1 and appended
     * to on later pages.
     */
    private ArrayList<NewsItem> newsFeedItemList;
    /**
     * Rows the adapter shows, also passed once and rebuilt in place; after every rebuild index 0
     * is the TopView row.
     */
    private ArrayList<HomeRecyclerItem> homeRecyclerItems;
    private HomeStudentStaffRecyclerAdapter adapter;
    private ScheduleApi scheduleApi;
    private NewsFeedApi newsFeedApi;
    private Picasso picasso;
    /**
     * One-based page sent with each news request. The scroll handler increments it, onResume and
     * refresh reset it to 1, and a failed later page decrements it.
     */
    private int currentPage = 1;
    /**
     * True from a pull-to-refresh until the next news response or error; while set, the scroll
     * handler won't request more pages.
     */
    private boolean isRefreshLoading;
    public boolean isMoreLoading;
    public boolean hasNext;

    public HomeStaffStudentFragment() {
        // Required empty public constructor
    }

    /**
     * Configures the new fragment it returns, not the one it is called on. The user is kept only
     * in a field, so after recreation it comes back from the bundle written in
     * onSaveInstanceState.
     */
    public HomeStaffStudentFragment newInstance(User loggedInUser, PermissionGrantedCallback permissionListener) {
        HomeStaffStudentFragment fragment = new HomeStaffStudentFragment();
        fragment.setPermissionListener(permissionListener);
        fragment.loggedInUser = loggedInUser;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mainContentFrame = (LinearLayout) rootView.findViewById(R.id.linear_main_content);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_home);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.linear_news_feed);

        // Restores the user saved below so the API calls and the cookie interceptor have it after
        // recreation.
        if (savedInstanceState != null) {
            loggedInUser = savedInstanceState.getParcelable("loggedInUser");
        }

        //For managing the news feed data
        newsFeedItemList = new ArrayList<>();
        //For managing the UI
        homeRecyclerItems = new ArrayList<>();
        // Start with the top card and a loading row; the first news response or error replaces
        // both.
        homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.TopView, null));
        String loadingFeed = getResources().getString(R.string.loading_news_feed);
        homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.Information,
                new HomeRecyclerInfoItem(loadingFeed, true)));

        // The fragment instance, with its lists and flags, is kept across configuration changes,
        // while the view is rebuilt each time.
        setRetainInstance(true);

        // The interceptor reads loggedInUser on every request, comparing the request URL's
        // authority to the school's FQDN case-insensitively; requests to any other host are sent
        // unchanged.
        OkHttpClient okHttpClient = new OkHttpClient();
        // Attach the session cookie to image requests sent to the school server
        okHttpClient.interceptors().add(chain -> !chain.request().url().getAuthority().equalsIgnoreCase(loggedInUser.getSchool().getFqdn())
                ? chain.proceed(chain.request())
                : chain.proceed(chain.request().newBuilder()
                .header("Cookie", loggedInUser.getSessionCookie())
                .build()));
        okHttpClient.setRetryOnConnectionFailure(true);

        final Context ctx = getContext();
        // Without a context the image loader, adapter, layout manager and scroll listener are
        // never set up, so adapter stays null.
        if (ctx != null) {
            picasso = new Picasso.Builder(ctx)
                    .listener((picasso1, uri, exception) -> exception.printStackTrace())
                    .downloader(new OkHttpDownloader(okHttpClient))
                    .build();

            adapter = new HomeStudentStaffRecyclerAdapter(getActivity(), loggedInUser, homeRecyclerItems, todayEvents, picasso);
            adapter.setPermissionListener(permissionListener);
            recyclerView.setAdapter(adapter);
            final LinearLayoutManager layoutManager = new com.pelmerix.compass.util.managers.LinearLayoutManager(ctx);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Pull-to-refresh is enabled only while row 0 is fully visible, i.e. the list
                    // is scrolled to the top.
                    boolean enableRefresh = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                    //We don't want to refresh if we are at a lower position in the list
                    swipeRefreshLayout.setEnabled(enableRefresh);
                    // Every scroll event also checks whether the next news page should be
                    // requested.
                    handleListScrolled();
                }
            });
        }

        // Listeners are attached here, before any request; the first requests go out from
        // onResume.
        scheduleApi = new ScheduleApi(getActivity());
        scheduleApi.setCalendarListener(calendarListener);
        newsFeedApi = new NewsFeedApi(getActivity());
        newsFeedApi.setNewsFeedPagedListener(newsFeedListener);

        //Setup the Swipe Refresh Layout to refresh content
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        updateCurrentUser();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader is shut down with the view it served; the next onCreateView builds a new one.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView = null;
        mainContentFrame = null;
        swipeRefreshLayout = null;
        todayEvents = null;
        homeRecyclerItems = null;
        adapter = null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so pages loaded earlier are replaced by the first page
        // again.
        getScheduleItemsForToday();
        currentPage = 1;
        getNewsItems();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("loggedInUser", loggedInUser);
        super.onSaveInstanceState(outState);
    }

    final SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        // Set before requesting so the scroll handler stops paging until the news response clears
        // it.
        isRefreshLoading = true;
        currentPage = 1;
        updateCurrentUser();
        getNewsItems();
        getScheduleItemsForToday();
    };

    private void updateCurrentUser() {
        Context ctx = getContext();
        if(ctx != null) {
            UserDetailsApi userDetailsApi = new UserDetailsApi(ctx);
            userDetailsApi.updateCurrentUserPersonalDetails();
        }
    }

    /**
     * Sends whatever currentPage holds at call time; the result arrives in newsFeedListener.
     */
    private void getNewsItems() {
        newsFeedApi.getNewsFeedItems(loggedInUser, currentPage);
    }

    final ScheduleApi.CalendarListener calendarListener = new ScheduleApi.CalendarListener() {
        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<CalendarEvent>> response) {
            // Responses can arrive after the fragment is detached, when resources and views may no
            // longer be usable, so such responses are ignored.
            if (isAdded()) {
                hideRefreshIcon();
                todayEvents.clear();
                todayEvents.addAll(response.getData());
                // Collections.sort is stable, so the second sort makes all-day grouping the main
                // order and keeps events ordered by start date inside each group.
                Collections.sort(todayEvents, SortingHelper.sortEventsByStartDate());
                Collections.sort(todayEvents, SortingHelper.sortEventsByAllDay());
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCompassError(GenericMobileResponse response) {
            if (isAdded()) {
                ErrorHelper.handleGenericMobileResponseError(mainContentFrame, response, "Schedule List");
                addNoInstancesToPreviewCard();
            }
        }

        @Override
        public void onRetrofitError(RetrofitError retrofitError) {
            if (isAdded()) {
                ErrorHelper.handleRetrofitError(mainContentFrame, retrofitError, "Schedule List");
                addNoInstancesToPreviewCard();
            }
        }
    };

    private void addNoInstancesToPreviewCard() {
        if (isAdded()) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getScheduleItemsForToday() {
        // The same instant is passed as both start and end of the range, so only the current day
        // is asked for.
        Date date = new Date();
        scheduleApi.getCalendarEventsByUser(loggedInUser, date, date, true, true);
    }

    final NewsFeedApi.NewsFeedPagedListener newsFeedListener = new NewsFeedApi.NewsFeedPagedListener() {
        @Override
        public void onSuccess(GenericMobileResponsePaged<ArrayList<NewsItem>> response) {
            //We can now refresh again
            isRefreshLoading = false;
            //The current page is not loading anymore
            isMoreLoading = false;
            //If we have anything else to load
            hasNext = response.hasNext;

            if (isAdded()) {
                hideRefreshIcon();
                invalidateData(response);
            }
        }

        @Override
        public void onCompassError(GenericMobileResponsePaged response) {
            isRefreshLoading = false;
            isMoreLoading = false;

            if (isAdded()) {
                showNewsFeedLoadError();
                ErrorHelper.handleGenericMobileResponseError(mainContentFrame, response, "News Feed");
                invalidateData(null);
            }
        }

        @Override
        public void onRetrofitError(RetrofitError retrofitError) {
            isRefreshLoading = false;
            isMoreLoading = false;

            if (isAdded()) {
                showNewsFeedLoadError();
                ErrorHelper.handleRetrofitError(mainContentFrame, retrofitError, "News Feed");
                invalidateData(null);
            }
        }
    };

    /**
     * Rebuilds the rows from the news state; a null response means the request failed. Example:
     * page 3 fails, so currentPage drops back to 2 and the rows are left as they were, with the
     * LoadingMore row still last; reaching it again requests page 3 once more.
     */
    private void invalidateData(GenericMobileResponsePaged<ArrayList<NewsItem>> response) {
        if (response == null && currentPage > 1) {
            //Keep the shown items and the loading row so the page can be requested again
            currentPage--;
            return;
        }

        // Rows are always rebuilt from scratch rather than patched.
        homeRecyclerItems.clear();
        homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.TopView, null));

        if (response != null && response.getData() != null) {
            // On page 1 the response's own list becomes newsFeedItemList, and later pages are
            // appended to it.
            if (currentPage == 1) {
                newsFeedItemList.clear();
                newsFeedItemList = response.getData();
            }
            else {
                newsFeedItemList.addAll(response.getData());
            }

            for (NewsItem item : newsFeedItemList) {

                NewsItemTarget target = item.getTarget();
                // An item whose target has at least one activity is shown as a class card; one
                // with no target, null activities or an empty array is shown as a plain news card.
                if (target != null && target.getActivities() != null && target.getActivities().length > 0) {
                    homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.ClassItem, item));
                }
                else {
                    homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.NewsItem, item));
                }
            }

            //If we have any more items to load add the loading more item to the RecyclerView
            if (response.hasNext) {
                if (!isRefreshLoading) {
                    homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.LoadingMore, null));
                }
            }
        }

        // Page 1 with an error, no data or an empty list ends as just the top card and a "no
        // items" row; example: an error on page 1 leaves two rows.
        if (currentPage == 1 && (response == null || response.getData() == null || response.getData().isEmpty())) {
            String noItemsString = getResources().getString(R.string.news_feed_no_items);
            homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.Information,
                    new HomeRecyclerInfoItem(noItemsString, false)));
        }

        // adapter is null only when no context was available in onCreateView.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void handleListScrolled() {
        // Only one next-page request runs at a time, and none runs during a refresh or after the
        // server reported no further page.
        if (hasNext && !isMoreLoading && !isRefreshLoading) {
            //Get the layout manager from the RecyclerView
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            if (layoutManager == null) {
                return;
            }
            //Get the last visible item position based on what the RecycleView deems is suitable
            int currentRecyclerViewPosition = layoutManager
                    .findLastCompletelyVisibleItemPosition();

            if (currentRecyclerViewPosition < 0) {
                return;
            }

            // The visible position is used directly as an index into homeRecyclerItems, the list
            // given to the adapter.
            HomeRecyclerItem currentRecyclerItem = homeRecyclerItems.get(currentRecyclerViewPosition);

            //If the item is null or is not the correct type to warrant loading more
            if (currentRecyclerItem == null) {
                return;
            }

            // A request is made only once the LoadingMore row, the last row when present, is fully
            // on screen.
            if (currentRecyclerItem.itemType != HomeCardItem.LoadingMore) {
                return;
            }

            //We can now load the next page
            currentPage++;
            //We don't want anything else loading until this is completed
            isMoreLoading = true;
            getNewsItems();
        }
    }

    private void hideRefreshIcon() {
        // Called from every response path, whether or not a refresh started the request.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The error message itself is shown by ErrorHelper in the listener; this only stops the
     * refresh spinner.
     */
    private void showNewsFeedLoadError() {
        hideRefreshIcon();
    }
}
