/*
 * Builds the parent's home screen as one RecyclerView list of cards, filled from several
 * asynchronous API calls. onCreateView reads the stored user and turns school features into flags
 * that decide which requests run. It shows a loading card, then either fetches the action centre
 * event count first, with the first news page requested from that listener, or requests the news
 * page straight away. Listeners store results in shared fields such as the event count, alert
 * flags, page number and loading flags. invalidateData then rebuilds homeRecyclerItems from those
 * fields and notifies the adapter. Scrolling to the LoadingMore card fetches the next page, and a
 * swipe refresh first updates the user's details and then reloads the news from page 1.
 */
package com.pelmerix.compass.ui.fragments.home;

import com.squareup.okhttp.OkHttpClient;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.actionCentre.ActionCentreEventCount;
import com.pelmerix.compass.model.home.HomeRecyclerInfoItem;
import com.pelmerix.compass.model.home.HomeRecyclerItem;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.adapter.home.HomeParentRecyclerAdapter;
import com.pelmerix.compass.ui.customDialogs.AttendanceBottomSheetDialog;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.HomeCardItem;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.PicassoHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ActionCentreApi;
import com.pelmerix.compass.util.managers.api.AttendanceApi;
import com.pelmerix.compass.util.managers.api.CourseConfirmationApi;
import com.pelmerix.compass.util.managers.api.NewsFeedApi;
import com.pelmerix.compass.util.managers.api.PhotosApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Home screen shown to a parent: the news feed plus action centre, photo and course confirmation alerts.
 */
public class HomeParentFragment extends BaseFragment implements HomeParentRecyclerAdapter.OnClickCallback{

    /**
     * View references are found in onCreateView and set to null in onDestroy. mainContentFrame is
     * also the view that ErrorHelper reports load errors against.
     */
    RecyclerView recyclerView;
    LinearLayout mainContentFrame;
    SwipeRefreshLayout swipeRefreshLayout;


    private PreferencesManager prefs;
    private NewsFeedApi newsFeedApi;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * homeRecyclerItems is the same list the adapter renders, so layout positions index it
     * directly. newsFeedItemList keeps the loaded news across rebuilds, so an error can redraw
     * them without fetching them again.
     */
    private User loggedInUser;
    private ArrayList<HomeRecyclerItem> homeRecyclerItems;
    private ArrayList<NewsItem> newsFeedItemList;
    private ActionCentreEventCount eventCount;

    /**
     * These flags are fixed in onCreateView. Each one gates its API call, and invalidateData also
     * checks it before adding the matching alert card.
     */
    private boolean shouldGetEventAndPaymentMessage;
    private boolean shouldGetCourseConfMessage;
    private boolean shouldGetPhotosMessage;
    /**
     * The listeners read these load-state flags to decide whether to request the event count or
     * the first news page.
     */
    private boolean isEventCountLoaded;
    private boolean showPhotoAlert;
    /**
     * isRefreshLoading is set by the swipe gesture and stays set until the news or user-details
     * request ends. While it is set, paging is blocked and no LoadingMore card is added.
     * isMoreLoading blocks a second page request while one is in flight.
     */
    private boolean isRefreshLoading;
    public boolean isMoreLoading;
    public boolean hasNext;
    /**
     * This is the page number sent to the news feed API. It is set back to 1 before each fresh
     * load and raised only by handleListScrolled. invalidateData uses it to choose between
     * replacing and appending the held news.
     */
    private int currentPage = 1;

    private CourseConfirmationApi courseConfirmation;
    /**
     * True when the server reports incomplete course confirmations. invalidateData reads it to add
     * the course confirmation card.
     */
    private boolean hasCourseConf;
    private boolean hasCourseConfLoaded;

    private PhotosApi photosApi;
    private AttendanceApi attendanceApi;

    private HomeParentRecyclerAdapter adapter;
    private boolean isNewsFeedLoaded;

    private ActionCentreApi actionCentreApi;
    /**
     * Starts true so onCreateView adds the action button card. A false answer from the permission
     * request removes that card.
     */
    private boolean havePermissionToAddAttendanceNote;

    /**
     * Each callback clears the loading flags before the isAdded check, so they are reset even if
     * the fragment is detached. View and resource work runs only while the fragment is attached.
     */
    final NewsFeedApi.NewsFeedPagedListener newsFeedListener = new NewsFeedApi.NewsFeedPagedListener() {
        @Override
        public void onCompassError(GenericMobileResponsePaged error_response) {
            isRefreshLoading = false;
            isMoreLoading = false;

            if(isAdded()) {
                showNewsFeedLoadError();
                ErrorHelper.handleGenericMobileResponseError(mainContentFrame, error_response, "News Feed");
                // Rebuilding without a page still re-adds the alert cards, the loaded news items
                // and, on page 1 with no items, the empty-feed message.
                invalidateData(null);
            }
        }

        @Override
        public void onRetrofitError(RetrofitError retrofit_error) {
            isRefreshLoading = false;
            isMoreLoading = false;

            if(isAdded()) {
                showNewsFeedLoadError();
                ErrorHelper.handleRetrofitError(mainContentFrame, retrofit_error, "News Feed");
                invalidateData(null);
            }
        }

        @Override
        public void onSuccess(GenericMobileResponsePaged<ArrayList<NewsItem>> response) {
            isRefreshLoading = false;
            isMoreLoading = false;
            // handleListScrolled reads hasNext, and a false value stops further page requests.
            hasNext = response.hasNext;

            if(isAdded()) {
                hideRefreshIcon();
                isNewsFeedLoaded = true;
                // If the event count is still missing when the news arrives, it is requested again
                // here.
                if (shouldGetEventAndPaymentMessage) {
                    if (!isEventCountLoaded) {
                        getActionCentreEventCount();
                    }
                }
                // A response with null data is handled like an error: the list is rebuilt from the
                // news already held.
                invalidateData(response.getData() != null ? response : null);
            }
        }
    };

    /**
     * Whatever the outcome, this listener requests the first news page if none has loaded yet.
     * onCreateView leaves the news request to this listener when the action centre flags are on.
     */
    final ActionCentreApi.ActionCentreEventListener actionCentreListener = new ActionCentreApi.ActionCentreEventListener() {
        @Override
        public void onCompassError(GenericMobileResponse error_response) {

            if(isAdded()) {
                showNewsFeedLoadError();
                ErrorHelper.handleGenericMobileResponseError(mainContentFrame, error_response, "News Feed");
                invalidateData(null);
                if(!isNewsFeedLoaded) {
                    currentPage = 1;
                    getNewsItems();
                }
            }
        }

        @Override
        public void onRetrofitError(RetrofitError retrofit_error) {

            if(isAdded()) {
                showNewsFeedLoadError();
                ErrorHelper.handleRetrofitError(mainContentFrame, retrofit_error, "News Feed");
                invalidateData(null);
                if(!isNewsFeedLoaded) {
                    currentPage = 1;
                    getNewsItems();
                }
            }
        }

        @Override
        public void onSuccess(GenericMobileResponse<ActionCentreEventCount> response) {

            if(isAdded()) {
                // The count is only stored here. The action centre card is drawn from eventCount
                // by the rebuild that follows the news request below.
                eventCount = response.getData();
                isEventCountLoaded = true;
                if(!isNewsFeedLoaded) {
                    currentPage = 1;
                    getNewsItems();
                }
            }
        }
    };

    /**
     * Failures leave showPhotoAlert unchanged, and a success only stores the flag. The photo card
     * therefore appears on the next rebuild.
     */
    final PhotosApi.PhotosListener photosListener = new PhotosApi.PhotosListener() {
        @Override
        public void onCompassError(GenericMobileResponse error_response) {
            return;
        }

        @Override
        public void onRetrofitError(RetrofitError retrofit_error) {
            return;
        }

        @Override
        public void onSuccess(GenericMobileResponse<Boolean> response) {
            if (response.isSuccess()) {
                if(isAdded()) {
                    showPhotoAlert = response.getData();
                }
            }
        }
    };

    /**
     * On success this also requests the first news page if none has loaded yet, so the rebuild
     * from that page includes the course confirmation card.
     */
    final CourseConfirmationApi.ParentHasIncompleteCourseConfsListener courseConfListener = new CourseConfirmationApi.ParentHasIncompleteCourseConfsListener() {
        @Override
        public void onCompassError(GenericMobileResponse error_response) {
            if (isAdded()) {
                showNewsFeedLoadError();
                ErrorHelper.handleGenericMobileResponseError(mainContentFrame, error_response, "News Feed");
                invalidateData(null);
            }
        }

        @Override
        public void onRetrofitError(RetrofitError retrofit_error) {
            if (isAdded()) {
                showNewsFeedLoadError();
                ErrorHelper.handleRetrofitError(mainContentFrame, retrofit_error, "News Feed");
                invalidateData(null);
            }
        }

        @Override
        public void onSuccess(GenericMobileResponse<Boolean> response) {
            if (isAdded()) {
                hasCourseConf = response.getData();
                hasCourseConfLoaded = true;
                if (!isNewsFeedLoaded) {
                    currentPage = 1;
                    getNewsItems();
                }
            }
        }
    };

    public HomeParentFragment() {

    }

    /**
     * This is an instance method, not a static one, and it returns a new fragment rather than this
     * one. setupAdapter later passes the permission callback on to the adapter.
     */
    public Fragment newInstance(PermissionGrantedCallback permissionListener) {
        HomeParentFragment fragment = new HomeParentFragment();
        fragment.setPermissionListener(permissionListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Without an activity the inflated view is returned unfilled, because every manager and
        // API below is built from the activity.
        if (getActivity()==null) {
            return root;
        }

        recyclerView = (RecyclerView) root.findViewById(R.id.linear_news_feed);
        mainContentFrame = (LinearLayout) root.findViewById(R.id.linear_main_content);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_home);

        prefs = new PreferencesManager(getActivity());
        attendanceApi = new AttendanceApi(getActivity());
        havePermissionToAddAttendanceNote = true;
        loggedInUser = prefs.getUserFromPrefs();
        // Each school feature name switches on one part of the screen. The action centre event
        // card needs three features and the eventsV2Enabled attribute together.
        boolean courseConfirmationOn = loggedInUser.getSchool().getFeatures().contains("CourseConfirmation");
        boolean actionCentreOn = loggedInUser.getSchool().getFeatures().contains("ActionCentre");
        boolean attendanceEventsOn = loggedInUser.getSchool().getFeatures().contains("Attendance.Events.OnlineProcess");
        boolean photosOn = loggedInUser.getSchool().getFeatures().contains("Photos");
        boolean eventsV2Enabled = loggedInUser.getSchool().getAttributes().eventsV2Enabled;

        shouldGetEventAndPaymentMessage = actionCentreOn && attendanceEventsOn && eventsV2Enabled;
        shouldGetPhotosMessage = photosOn;
        shouldGetCourseConfMessage = courseConfirmationOn;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        homeRecyclerItems = new ArrayList<>();
        // TopView always sits at position 0. invalidateData never removes it, and it never removes
        // the ActionButtonView card either.
        homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.TopView, null));
        newsFeedItemList = new ArrayList<>();

        // The attendance note button is offered only to parents with at least one child at a
        // school with the Attendance feature.
        if (loggedInUser.getChildren().size() > 0) {
            if (loggedInUser.getSchool().getFeatures().contains("Attendance")) {
                if (havePermissionToAddAttendanceNote) {
                    homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.ActionButtonView, null));
                    getAddAttendanceNoteApproval();
                }

            }
        }

        // This placeholder is an Information card, so the first invalidateData call removes it.
        homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.Information, new HomeRecyclerInfoItem(getResources().getString(R.string.loading_news_feed), true)));

        // setSchoolForChildren copies the parent's school onto each child and saves the user
        // before the adapter is built from that user.
        setSchoolForChildren();
        getApprovalReasons();
        setupAdapter();

        // These are reset here as well as by field defaults, because onCreateView runs again when
        // the view is recreated for the same fragment instance.
        isEventCountLoaded = false;
        isNewsFeedLoaded = false;

        newsFeedApi = new NewsFeedApi(getActivity());
        newsFeedApi.setNewsFeedPagedListener(newsFeedListener);

        if(shouldGetCourseConfMessage) {
            courseConfirmation = new CourseConfirmationApi(getActivity());
            courseConfirmation.setParentHasIncompleteCourseConfsListener(courseConfListener);
            getCourseConf();
        }

        if(shouldGetPhotosMessage) {
            photosApi = new PhotosApi(getActivity());
            photosApi.setPhotoAlertEventListener(photosListener);
            photosApi.shouldShowPhotoAlert();
        }

        // With the action centre on, the first news page waits for the event count listener;
        // otherwise it is requested at once.
        if(shouldGetEventAndPaymentMessage) {
            actionCentreApi = new ActionCentreApi(getActivity());
            actionCentreApi.setActionCentreEventListener(actionCentreListener);
            getActionCentreEventCount();
        } else {
            currentPage = 1;
            getNewsItems();
        }

        return root;
    }

    @Override
    public void onClick() {
        // With one child, the attendance note dialog opens directly for that child. With more than
        // one, a bottom sheet lets the parent choose, with this fragment as its listener so
        // closeDialog can dismiss it.
        ArrayList<User> children = loggedInUser.getChildren();
        if (children.size() != 0) {
            if (children.toArray().length > 1) {
                AttendanceBottomSheetDialog bottomSheetDialog = new AttendanceBottomSheetDialog();
                bottomSheetDialog.setOnClickListener(this);
                Bundle bundle = new Bundle();
                bundle.putParcelable("user", (loggedInUser));
                bottomSheetDialog.setArguments(bundle);
                bottomSheetDialog.show(getFragmentManager(), "AttendanceBottomSheet");
            } else {
                Context context = getContext();

                PreferencesManager preferences = new PreferencesManager(context);
                Context finalContext = context;
                prefs = preferences;
                User preSelectedChildUser = children.get(0);
                // The dialog is shown only when the host is HomeActivity; under any other host the
                // tap does nothing.
                if (finalContext instanceof HomeActivity)
                    ((HomeActivity) finalContext).showAttendanceNoteDialog(prefs.getUserFromPrefs(), preSelectedChildUser);
            }
        }
    }

    /**
     * Asks the server whether the attendance note button may be shown. Both error callbacks are
     * empty, so on failure the button stays.
     */
    private void getAddAttendanceNoteApproval() {

        UserDetailsApi api = new UserDetailsApi(getContext());
        api.setUserPermissionsListener(new UserDetailsApi.UserPermissionsListener() {
            @Override
            public void onCompassError(GenericMobileResponse error_response) {

            }

            @Override
            public void onRetrofitError(RetrofitError retrofit_error) {

            }

            @Override
            public void onSuccess(GenericMobileResponse<Boolean> response) {
                havePermissionToAddAttendanceNote = response.getData();
                if (!havePermissionToAddAttendanceNote) {
                    // With TopView at position 0 and one action button at position 1, the count
                    // reaches 1, so remove(1) takes out the action button card.
                    int index = 0;
                    for (HomeRecyclerItem item : homeRecyclerItems) {
                        if (item.itemType == HomeCardItem.ActionButtonView) {
                            index++;
                        }
                    }
                    homeRecyclerItems.remove(index);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }


        });
        api.getPermissionsForAddAttendanceNoteButton();

    }

    /**
     * Requests the extended attendance statuses for the parent. A missing user is logged to
     * analytics instead.
     */
    private void getApprovalReasons() {

        if (loggedInUser != null) {
            attendanceApi.getExtendedStatuses(loggedInUser);
        } else {
            mFirebaseAnalytics.logEvent("homeParentFragment_loggedInUser_null", null);
        }
    }

    private void getCourseConf() {
        if (shouldGetCourseConfMessage) {
            courseConfirmation.getParentHasIncompleteCourseConfs();
        }
    }

    /**
     * Builds the action centre card text. A count of 1 gives "You have 1 event requiring action",
     * and a count of 3 gives "You have 3 events requiring action".
     */
    private String getEventCountString(int count) {

        String eventString = "event";
        if (count > 1) {
            eventString = "events";
        }

        return String.format("You have %d %s requiring action", count, eventString);
    }

    /**
     * Sends the session cookie with the count request. It does nothing when the action centre
     * flags are off, in which case actionCentreApi was never created.
     */
    private void getActionCentreEventCount() {
        if(shouldGetEventAndPaymentMessage) {
            actionCentreApi.getActionCentreEventsCount(loggedInUser.getSessionCookie());
        }
    }

    /**
     * Requests currentPage for the user, so callers set currentPage first. The response arrives in
     * newsFeedListener.
     */
    private void getNewsItems() {
        newsFeedApi.getNewsFeedItems(loggedInUser, currentPage);
    }

    /**
     * Reloads the user from preferences so a refresh starts from the stored copy.
     */
    private void getParentDetails() {
        loggedInUser = prefs.getUserFromPrefs();
    }


    /**
     * The next page is requested only when the LoadingMore card, which invalidateData adds last,
     * is fully visible. For example, with page 1 shown and hasNext true, scrolling that card into
     * view sets currentPage to 2. isMoreLoading then stays true until newsFeedListener replies.
     */
    private void handleListScrolled() {
        if (!hasNext || isMoreLoading || isRefreshLoading) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

        if (lastVisibleItem < 0) return;
        // A layout position can index homeRecyclerItems because that list is the adapter's data.
        HomeRecyclerItem lastItem = homeRecyclerItems.get(lastVisibleItem);

        if (lastItem != null && lastItem.itemType == HomeCardItem.LoadingMore) {
            currentPage++;
            isMoreLoading = true;
            getNewsItems();
        }

    }

    private void hideRefreshIcon() {

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showNewsFeedLoadError() {
        hideRefreshIcon();
    }

    /**
     * Removes every card type this method can add, which leaves TopView and ActionButtonView at
     * the top. It then adds the action centre, photos and course confirmation cards in that order,
     * followed by the news items.
     */
    private void invalidateData(final GenericMobileResponsePaged<ArrayList<NewsItem>> paged) {

        ArrayList<HomeRecyclerItem> itemsToRemove = new ArrayList<>();
        for(HomeRecyclerItem item : homeRecyclerItems) {

            HomeCardItem cardItem = item.itemType;

            if(cardItem == HomeCardItem.NewsItem || cardItem == HomeCardItem.Information
                    || cardItem == HomeCardItem.ActionCentreItem || cardItem == HomeCardItem.CourseConfItem
                    || cardItem == HomeCardItem.PhotosAlert || cardItem == HomeCardItem.LoadingMore) {
                itemsToRemove.add(item);
            }
        }

        homeRecyclerItems.removeAll(itemsToRemove);

        if (shouldGetEventAndPaymentMessage) {
            if (eventCount != null) {
                if (eventCount.getCount() > 0) {
                    homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.ActionCentreItem, new HomeRecyclerInfoItem(getEventCountString(eventCount.getCount()), false)));
                }
            }
        }

        if (shouldGetPhotosMessage) {
            if (showPhotoAlert) {
                homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.PhotosAlert, new HomeRecyclerInfoItem("", false)));
            }
        }

        if (shouldGetCourseConfMessage) {
            if (hasCourseConf) {
                homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.CourseConfItem, new HomeRecyclerInfoItem("Course confirmation and/or school payments available for completion.", false)));
            }
        }

        // On page 1 the returned list replaces the held news, and later pages are appended. For
        // example, 20 new items on page 2 after 20 on page 1 give 40 news cards.
        if (paged != null) {
            if (currentPage == 1) {
                newsFeedItemList.clear();
                newsFeedItemList = paged.getData();
            } else {
                newsFeedItemList.addAll(paged.getData());
            }

            for (NewsItem item : newsFeedItemList) {
                homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.NewsItem, item));
            }

            // A LoadingMore card is added only while the server reports more pages and no refresh
            // is running, so handleListScrolled has a card to reach.
            if(paged.hasNext && !isRefreshLoading) {
                homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.LoadingMore, null));
            }

        } else {
            // Without a page, the held news is redrawn so that an error does not clear items
            // already shown.
            for (NewsItem item : newsFeedItemList) {
                homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.NewsItem, item));
            }
        }

        // The empty-feed message shows whenever page 1 holds no news, including after an error
        // before any news arrived.
        if (currentPage == 1 && newsFeedItemList.isEmpty()) {
            homeRecyclerItems.add(new HomeRecyclerItem(HomeCardItem.Information, new HomeRecyclerInfoItem(getResources().getString(R.string.news_feed_no_items), false)));
        }

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the parent's school onto each child and saves the user, so later reads from
     * preferences include it.
     */
    private void setSchoolForChildren() {

        if (loggedInUser == null) return;

        for(User u : loggedInUser.getChildren()) {
            u.setSchool(loggedInUser.getSchool());
        }

        prefs.saveUserToPrefs(loggedInUser);

    }

    private void setupAdapter() {
        // Picasso gets its own OkHttp client. Host matching ignores case, and requests to any
        // other host go through unchanged.
        OkHttpClient client = new OkHttpClient();
        // Sends the user's session cookie with image requests to the school server
        client.interceptors().add((ch) -> !ch.request().url().getAuthority().equalsIgnoreCase(loggedInUser.getSchool().getFqdn())
                ? ch.proceed(ch.request())
                : ch.proceed(ch.request().newBuilder().addHeader("Cookie", loggedInUser.getSessionCookie()).build()));

        com.squareup.picasso.Picasso picassoLoader = new PicassoHelper().Pwith(getContext(), client);

        // The adapter is given homeRecyclerItems itself, so rebuilds in invalidateData only need
        // notifyDataSetChanged.
        adapter = new HomeParentRecyclerAdapter(getActivity(), loggedInUser, homeRecyclerItems, picassoLoader);
        adapter.setPermissionListener(permissionListener);
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        // Pull to refresh is enabled only while the first item is fully visible, so an upward
        // swipe inside the list scrolls it instead. Every scroll also checks whether the next page
        // should load.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                handleListScrolled();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

    }

    /**
     * A refresh starts by updating the user's details; the news reload happens in that request's
     * success callback.
     */
    final SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        isRefreshLoading = true;
        updateCurrentUser();
    };

    private void updateCurrentUser() {

        Context context = getContext();

        // The user and children are reloaded and saved before the context check, so this happens
        // even without a context.
        getParentDetails();
        setSchoolForChildren();

        if (context == null) {
            return;
        }

        UserDetailsApi api = new UserDetailsApi(context);
        api.setUserDetailsListener(new UserDetailsApi.UserDetailsListener() {
            @Override
            public void onCompassError(GenericMobileResponse error_response) {
                // Clearing isRefreshLoading lets paging resume even when the refresh fails.
                isRefreshLoading = false;
                if (isAdded()) {
                    hideRefreshIcon();
                }
            }

            @Override
            public void onRetrofitError(RetrofitError retrofit_error) {
                isRefreshLoading = false;
                if (isAdded()) {
                    hideRefreshIcon();
                }
            }

            @Override
            public void onSuccess(GenericMobileResponse<User> response) {
                // On success, the statuses, the event count and page 1 of the news are requested
                // again. newsFeedListener clears isRefreshLoading when that page returns.
                getApprovalReasons();

                if (shouldGetEventAndPaymentMessage) {
                    getActionCentreEventCount();
                }

                currentPage = 1;
                getNewsItems();
            }
        });
        api.updatePersonalDetails();
    }

    @Override
    public void closeDialog() {
        // Finds the bottom sheet by the tag that onClick used; if it is not showing, nothing
        // happens.
        AttendanceBottomSheetDialog bottomSheetDialog = (AttendanceBottomSheetDialog) getFragmentManager().findFragmentByTag("AttendanceBottomSheet");

        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // View references are dropped here. The listeners touch views only after an isAdded check.
        recyclerView = null;
        mainContentFrame = null;
        swipeRefreshLayout = null;
    }
}
