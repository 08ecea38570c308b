/*
 * Shows a chronicle feed of one of two kinds, chosen by neededFeed. The student feed lists entries
 * about viewedUser and loads them page by page. The staff feed lists the entries the logged-in
 * staff member created, in a single request. onCreateView binds the views, reads the arguments and
 * starts the first load, and onResume, swipe refresh, an activity result and the adapter's reload
 * callback each restart from page 1. Every successful page-1 response replaces chronicleEntries,
 * bindAppendedEntries folds replies into their parents and sorts them, and setChronicleEntries
 * builds a fresh adapter. For the student feed, a scroll listener appends later pages, using a
 * null placeholder row and the loading and noMoreData flags.
 */
package com.pelmerix.compass.ui.fragments.chronicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleAttendee;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.adapter.chronicle.ChronicleFeedRecycleAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.branding.ViewExtensions;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.chronicle.ChronicleMetaData;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ChronicleApi;
import com.pelmerix.compass.util.securityProviders.ChronicleSecurityProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Predicate;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserChronicleFeedFragment extends BaseFragment {

    private User loggedInUser;
    private User viewedUser;
    private String neededFeed;
    /**
     * Page last requested for the student feed: set back to 1 on every reload, raised by the
     * scroll listener before each request, and lowered again only when that request fails.
     */
    private int currentPage = 1;
    /**
     * The list the adapter renders: replaced on page-1 success, appended to by later pages, and
     * briefly holding a null placeholder while a page loads.
     */
    private ArrayList<ChronicleEntry> chronicleEntries;
    private ChronicleApi chronicleApi;

    RelativeLayout mainContentLayout;

    SwipeRefreshLayout chronicleFeedSwipeRefresh;

    LinearLayout statusMessageView;

    TextView chronicleStatusMessage;

    ProgressBar chronicleProgress;

    RecyclerView recyclerView;

    FloatingActionButton createEntryButton;

    /**
     * A pull to refresh reloads from page 1; the response callbacks stop the spinner.
     */
    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        getUsersChronicleEntries();
    };

    //region Lazy Loading properties
    ChronicleFeedRecycleAdapter adapter;

    /**
     * Set when a later page comes back empty so scrolling stops asking; enableLazyLoading clears
     * it on every rebind.
     */
    boolean noMoreData = false;
    /**
     * True while a next-page request is in flight, so repeated onScrolled calls at the bottom send
     * only one request.
     */
    boolean loading = false;
    RecyclerView.OnScrollListener lazyLoadingListener;
    //endregion

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public UserChronicleFeedFragment() {
    }

    /**
     * Sets the new object's fields directly rather than through arguments. A fragment re-created
     * through the empty constructor gets its user and feed only from what getExtras finds in
     * getArguments.
     */
    public Fragment newInstance(User loggedInUser, User viewedUser, String neededFeed, PermissionGrantedCallback listener) {
        UserChronicleFeedFragment frag = new UserChronicleFeedFragment();
        frag.setPermissionListener(listener);
        frag.loggedInUser = loggedInUser;
        frag.viewedUser = viewedUser;
        frag.neededFeed = neededFeed;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_chronicle_feed, container, false);

        mainContentLayout = (RelativeLayout) rootView.findViewById(R.id.linear_fragment_layout);
        chronicleFeedSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.chronicle_feed_swipe_refresh);
        statusMessageView = (LinearLayout) rootView.findViewById(R.id.status_message_view);
        chronicleStatusMessage = (TextView) rootView.findViewById(R.id.chronicle_status_message);
        chronicleProgress = (ProgressBar) rootView.findViewById(R.id.chronicle_progress);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.user_chronicle_recyclerView);
        createEntryButton = (FloatingActionButton) rootView.findViewById(R.id.fab_create_chronicle_entry);

        // With no host activity, the view is returned before the list, API client and listeners
        // are set up.
        if (getActivity() == null) {
            return rootView;
        }

        this.chronicleEntries = new ArrayList<>();
        this.chronicleApi = new ChronicleApi(getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        this.chronicleFeedSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accentColor), getResources().getColor(R.color.error));
        this.chronicleFeedSwipeRefresh.setOnRefreshListener(onRefreshListener);

        // Runs before the preferences fallback below, so a user passed in arguments takes priority
        // over the stored one.
        getExtras();

        if (this.loggedInUser == null) {
            PreferencesManager preferencesManager = new PreferencesManager(getContext());
            this.loggedInUser = preferencesManager.getUserFromPrefs();
        }

        //Check if the current user can create new entries
        if (!ChronicleSecurityProvider.canUserCreateNewEntry(loggedInUser)) {
            createEntryButton.setEnabled(false);
            createEntryButton.setVisibility(View.GONE);
        } else {
            createEntryButton.setEnabled(true);
            createEntryButton.setVisibility(View.VISIBLE);
            // The student feed opens the editor with viewedUser as the preset attendee and expects
            // no result. The staff feed is started for a result with request code 0.
            createEntryButton.setOnClickListener((View view) -> {
                if (neededFeed == null || StringHelper.IsNullOrWhitespace(neededFeed)) {
                    return;
                }

                Intent intent = new Intent(getContext(), ChronicleCreateEntryActivityV2.class);
                if (neededFeed.equals("studentChronicleFeed")) {
                    intent.putExtra("passedChronicleAttendee", ChronicleAttendee.ChronicleAttendeeFromUser(this.viewedUser));
                    startActivity(intent);
                } else if (neededFeed.equals("staffChronicleFeed")) {
                    intent.putExtra("neededFeed", "staffChronicleFeed");
                    startActivityForResult(intent, 0);
                }
            });
        }

        Activity activity = getActivity();
        if (activity != null) {
            // Writes the flag into the host activity's own launch intent, so it is present to
            // anything that later reads that intent.
            activity.getIntent().putExtra("quickExistActivity", true);
        }

        getUsersChronicleEntries();

        // loggedInUser must be non-null here, after the preferences fallback. Branding is applied
        // to the main content layout only, passed as a one-element list.
        ViewExtensions.applyBranding(rootView, this.loggedInUser.getSchool(), SingletonListHelper.asSingletonList(mainContentLayout), new ArrayList<>());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes, including on first display right after
        // onCreateView and on return from the create screen.
        getUsersChronicleEntries();

    }

    private void getUsersChronicleEntries() {
        // The loading state is shown before the checks. The early returns below send no request,
        // so no callback hides it.
        showFragmentLoading();

        // Reset even for the staff feed, which does not page.
        this.currentPage = 1;
        if (this.neededFeed == null || StringHelper.IsNullOrWhitespace(this.neededFeed)) {
            return;
        }

        if (this.neededFeed.equals("studentChronicleFeed")) {
            if (viewedUser == null || loggedInUser == null) {
                return;
            }

            // Asks for page 1 only; later pages come from the scroll listener set up in
            // enableLazyLoading.
            chronicleApi.getUserChronicleFeed(viewedUser.getUserId(), this.currentPage,
                    loggedInUser.getSessionCookie(), showPinnedEntries(), getDefaultChronicleFeedCallback());
        } else if (this.neededFeed.equals("staffChronicleFeed")) {
            getChronicleEntriesTheStaffCreated();
        }
    }

    // Pinned entries are shown when a staff member (base role 2) views a student (base role 1)
    private boolean showPinnedEntries() {
        // Callers check both users for null before calling this.
        return loggedInUser.getBaseRole() == User.BASEROLE_STAFF && viewedUser.getBaseRole() == User.BASEROLE_STUDENT;
    }

    private void getChronicleEntriesTheStaffCreated() {
        // Only a staff base role triggers a request; any other user gets none, and the loading
        // view stays.
        if (this.loggedInUser != null && this.loggedInUser.getBaseRole() == User.BASEROLE_STAFF) {
            int staffId = this.loggedInUser.getUserId();
            chronicleApi.getChronicleEntriesForStaff(staffId, loggedInUser.getSessionCookie(), getDefaultChronicleFeedCallback());
        }
    }

    /**
     * Shared by both feeds for the first page; a new instance is built per request.
     */
    private Callback<GenericMobileResponse<ChronicleEntry[]>> getDefaultChronicleFeedCallback() {
        return new Callback<GenericMobileResponse<ChronicleEntry[]>>() {
            @Override
            public void success(GenericMobileResponse<ChronicleEntry[]> genericMobileResponse, Response response) {
                hideStatusView();

                if (chronicleFeedSwipeRefresh.isRefreshing()) {
                    chronicleFeedSwipeRefresh.setRefreshing(false);
                }

                // A null response or null data leaves the previous list in place, and that list is
                // rebound as it is.
                if (genericMobileResponse != null) {
                    ChronicleEntry[] chronicleEntriesArray = genericMobileResponse.getData();
                    if (chronicleEntriesArray != null) {
                        // Copied into an ArrayList because Arrays.asList has a fixed size, and
                        // this list later takes add, remove and removeAll calls.
                        chronicleEntries = new ArrayList<ChronicleEntry>(Arrays.asList(chronicleEntriesArray));
                    }
                }

                setChronicleEntries();
            }

            @Override
            public void failure(RetrofitError error) {
                hideStatusView();
                // The existing list is kept, so a failed reload still shows earlier entries, or
                // the empty message if there were none.
                checkForNoChronicleItems();

                if (chronicleFeedSwipeRefresh.isRefreshing()) {
                    chronicleFeedSwipeRefresh.setRefreshing(false);
                }
            }
        };
    }

    private void getExtras() {
        if (getArguments() == null) {
            return;
        }

        Bundle bundle = getArguments();
        // Overwrites loggedInUser whenever arguments exist, with null if the key is absent.
        // onCreateView then falls back to the stored user.
        loggedInUser = bundle.getParcelable("loggedInUser");

        String neededFeedExtra = bundle.getString("neededFeed");
        // neededFeed is replaced only when the argument is present, so the value from newInstance
        // is kept otherwise.
        if (neededFeedExtra != null) {
            this.neededFeed = neededFeedExtra;
        }
    }

    /**
     * Three view states are in use: a message with no list, the list alone, and the loading
     * message with the progress bar. Each sets all three views so no mix is left over.
     */
    private void showStatusMessage(int resourceId) {
        this.chronicleStatusMessage.setText(resourceId);
        this.statusMessageView.setVisibility(View.VISIBLE);
        this.chronicleProgress.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
    }

    private void hideStatusView() {
        this.statusMessageView.setVisibility(View.GONE);
        this.chronicleProgress.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    private void showFragmentLoading() {
        this.chronicleStatusMessage.setText("Loading Chronicle Entries...");
        this.statusMessageView.setVisibility(View.VISIBLE);
        this.chronicleProgress.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    private void checkForNoChronicleItems() {
        if (this.chronicleEntries == null || this.chronicleEntries.isEmpty()) {
            showStatusMessage(R.string.no_chronicle_items);
        } else {
            hideStatusView();
        }
    }

    /**
     * Runs on every page-1 success. It folds the replies and sorts first, then builds a new
     * adapter over the same list object that the lazy-loading callbacks mutate. The method
     * reference lets the adapter trigger a full reload.
     */
    public void setChronicleEntries() {

        bindAppendedEntries(this.chronicleEntries);

        ChronicleFeedRecycleAdapter chronicleFeedRecycleAdapter = new ChronicleFeedRecycleAdapter(getActivity(), this, loggedInUser,
                this.chronicleEntries, this.neededFeed, ChronicleAttendee.ChronicleAttendeeFromUser(this.viewedUser), this::getUsersChronicleEntries);

        //Set associated properties
        this.adapter = chronicleFeedRecycleAdapter; //We need this to be tied to the top level object so we can access it from lazy loading
        recyclerView.setAdapter(this.adapter);
        // The scroll listener casts the layout manager to LinearLayoutManager, so this must remain
        // one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        checkForNoChronicleItems();

        if (this.chronicleFeedSwipeRefresh.isRefreshing()) {
            this.chronicleFeedSwipeRefresh.setRefreshing(false);
        }

        // Only the student feed pages; the staff feed stays as one request.
        if (this.neededFeed.equals("studentChronicleFeed")) {
            enableLazyLoading();
        }
    }

    void enableLazyLoading() {
        // Every rebind re-arms loading. The previous listener is removed first so at most one
        // listener fires per scroll.
        this.noMoreData = false;

        if (this.lazyLoadingListener != null) {
            this.recyclerView.removeOnScrollListener(this.lazyLoadingListener);
        }
        this.lazyLoadingListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // This fires when the last visible row is the final item. For example, with 20
                // items it fires when position 19 is visible, provided no page is loading and the
                // end has not been reached.
                if (!loading && !noMoreData && lastVisibleItem == totalItemCount - 1) {
                    if (viewedUser == null || loggedInUser == null) {
                        return;
                    }

                    // Add a placeholder item while the next page loads
                    chronicleEntries.add(null);
                    // The adapter is notified of the null row so it can render it as a loading row
                    // at the end.
                    adapter.notifyItemInserted(chronicleEntries.size() - 1);

                    // load more chronicle entries
                    loading = true;
                    // Raised before the call, so the request asks for the next page. For example,
                    // after page 1 it asks for page 2.
                    currentPage++;
                    chronicleApi.getUserChronicleFeed(viewedUser.getUserId(), currentPage,
                            loggedInUser.getSessionCookie(), showPinnedEntries(),
                            new Callback<GenericMobileResponse<ChronicleEntry[]>>() {
                                @Override
                                public void success(GenericMobileResponse<ChronicleEntry[]> genericMobileResponse, Response response) {
                                    loading = false;
                                    // Only the placeholder goes: a page-1 reload (onResume, refresh) that
                                    // answered meanwhile has replaced the list, and its last row is a card.
                                    int placeholder = chronicleEntries.lastIndexOf(null);
                                    if (placeholder >= 0) {
                                        chronicleEntries.remove(placeholder);
                                        adapter.notifyItemRemoved(placeholder);
                                    }
                                    if (genericMobileResponse != null) {
                                        ChronicleEntry[] chronicleEntriesArray = genericMobileResponse.getData();
                                        // An empty or null array marks the end. A null response
                                        // sets neither, so a later scroll asks for the following
                                        // page.
                                        if (chronicleEntriesArray != null && chronicleEntriesArray.length > 0) {
                                            chronicleEntries.addAll(Arrays.asList(chronicleEntriesArray));
                                            // Runs over the whole list again, so replies in the
                                            // new page whose parents arrived on earlier pages are
                                            // folded in, and pinned ordering is reapplied.
                                            bindAppendedEntries(chronicleEntries);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            //We've reached the end of the chronicle restrict any further requests
                                            noMoreData = true;
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Remove the placeholder item and roll back the page
                                    int placeholder = chronicleEntries.lastIndexOf(null);
                                    if (placeholder >= 0) {
                                        chronicleEntries.remove(placeholder);
                                        adapter.notifyItemRemoved(placeholder);
                                    }
                                    loading = false;
                                    // The page never drops below 1, so the next scroll retries the
                                    // same page.
                                    if (currentPage > 1) {
                                        currentPage--;
                                    }
                                }
                            });
                }
            }
        };
        this.recyclerView.addOnScrollListener(this.lazyLoadingListener);
    }

    /**
     * The pass is quadratic. Each entry with a parent id is attached to every entry whose id
     * equals it, then taken off the top level. For example, A with id 5 and B with parent id 5
     * become [A], with B in A's appended entries. A reply whose parent is not in the list stays at
     * the top level.
     */
    private void bindAppendedEntries(ArrayList<ChronicleEntry> chronicleEntries) {
        if (chronicleEntries == null) {
            return;
        }

        ArrayList<ChronicleEntry> appendedEntries = new ArrayList<>();
        for (ChronicleEntry chronicleEntry : chronicleEntries) {
            Integer currentChronicleParentId = chronicleEntry.getParentEntryId();
            if (currentChronicleParentId == null) {
                continue;
            }

            for (ChronicleEntry parentChronicleEntry : chronicleEntries) {
                Integer currentParentChronicleId = parentChronicleEntry.getChronicleEntryId();
                if (currentParentChronicleId != null && currentParentChronicleId.equals(currentChronicleParentId)) {
                    parentChronicleEntry.addToAppendedEntries(chronicleEntry);
                    appendedEntries.add(chronicleEntry);
                }
            }
        }

        // Removal happens after the loops because removing from the list while the for-each loops
        // run over it would throw ConcurrentModificationException.
        chronicleEntries.removeAll(appendedEntries);

        for (ChronicleEntry chronicleEntry : chronicleEntries) {
            // Replies under each parent are ordered oldest first by created date.
            if (chronicleEntry.getAppendedEntries().size() > 1) {
                Collections.sort(chronicleEntry.getAppendedEntries(), (d1, d2) -> {
                    return d1.getCreatedDate().compareTo(d2.getCreatedDate());
                });
            }
        }

        // If the logged in user is staff AND they're viewing a student chronicle feed
        if (viewedUser.isStudent() && loggedInUser.isStaff()) {
            // Matches the attendee rows that belong to the viewed user by user id.
            Predicate<ChronicleAttendee> findViewedUserPredicate = (chronicleAttendee) -> chronicleAttendee.getUserIdAttendee() == viewedUser.getUserId();
            // Sort pinned items to be at the top of the feed
            Collections.sort(chronicleEntries, (c1, c2) -> {
                ChronicleAttendee viewedUserAttendee1 = c1.getChronicleAttendees().stream().filter(findViewedUserPredicate).findFirst().orElse(null);
                ChronicleAttendee viewedUserAttendee2 = c2.getChronicleAttendees().stream().filter(findViewedUserPredicate).findFirst().orElse(null);

                if (viewedUserAttendee1 != null && viewedUserAttendee2 != null) {
                    return Boolean.compare(viewedUserAttendee2.getPinToProfile(), viewedUserAttendee1.getPinToProfile());
                }

                if (viewedUserAttendee1 == null && viewedUserAttendee2 == null) {
                    return 0;
                }

                if (viewedUserAttendee1 == null) {
                    // List items with a null viewedUserAttendee should be after entries with
                    // a viewedUserAttendee
                    return 1;
                } else if (viewedUserAttendee2 == null) {
                    return -1;
                }

                return 0;
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returningIntent) {
        super.onActivityResult(requestCode, resultCode, returningIntent);
        // The reload runs only when the returned request code equals REFRESH_FEED's value and the
        // result is OK. The staff create path above passes 0 as the request code, and onResume
        // reloads on return either way.
        if (requestCode == ChronicleMetaData.REFRESH_FEED.intValue() && resultCode == Activity.RESULT_OK) {
            getUsersChronicleEntries();
        }
    }
}
