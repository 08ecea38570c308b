/*
 * Shows the user's push notifications as a paged RecyclerView list, with pull-to-refresh and
 * load-more when scrolled to the bottom. Each page from PushNotificationsApi is appended to one
 * list that the adapter reads directly, and a null entry is kept at the end while the server
 * reports more pages. currentPage, isLoading and hasNext decide when a scroll may ask for the next
 * page. requestGeneration lets a refresh drop replies to requests sent before it. newInstance sets
 * the list, context and adapter that onCreateView and setUpAdapter build on.
 */
package com.pelmerix.compass.ui.fragments.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.notifications.Notification;
import com.pelmerix.compass.model.util.GenericMobileResponsePaged;
import com.pelmerix.compass.ui.adapter.notifications.NotificationAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.managers.api.PushNotificationsApi;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationsFragment extends BaseFragment {

    RecyclerView notificationList;
    TextView noNotification;
    LinearLayout progressBar;
    SwipeRefreshLayout refreshNotification;

    private NotificationAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place with clear, add and remove. When
     * present, a null element is always the last one and means another page can be loaded.
     */
    private ArrayList<Notification> notifications;
    private Context context;

    /**
     * One-based page number sent with the next fetch. It is increased before a load-more request
     * and decreased again if that request fails.
     */
    private int currentPage = 1;
    /**
     * True while a page request is outstanding. handleListScrolled starts no new request while it
     * is set.
     */
    private boolean isLoading;
    /**
     * Copies result.hasNext from the last page received and gates load-more.
     */
    private boolean hasNext;
    /**
     * Bumped on pull to refresh so replies to earlier requests are ignored.
     */
    private int requestGeneration;

    private PushNotificationsApi pApi;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    private void getAndUpdatePushNotifications(){
        // Captures the generation at send time so both callbacks can tell whether a refresh
        // happened meanwhile.
        final int generation = requestGeneration;
        pApi.getPushNotifications(currentPage, new Callback<GenericMobileResponsePaged<ArrayList<Notification>>>() {

            @Override
            public void success(final GenericMobileResponsePaged<ArrayList<Notification>> result, final Response response) {
                // Example: page 3 is sent with generation 0, then a pull-to-refresh raises
                // requestGeneration to 1. The page-3 reply still carries 0, so it returns here and
                // is not appended to the freshly cleared list.
                if(generation != requestGeneration) return;
                progressBar.setVisibility(View.GONE);
                isLoading = false;

                // Drops the previous page's trailing null before appending, so the marker never
                // ends up mid-list. Example: [a, b, null] plus page [c, d] with hasNext becomes
                // [a, b, c, d, null].
                if(notifications.size() > 0 && notifications.get(notifications.size()-1) == null){
                    notifications.remove(notifications.size()-1);
                }
                notifications.addAll(result.getData());

                if(result.hasNext) {
                    notifications.add(null);
                    hasNext = true;
                } else {
                    hasNext = false;
                }

                invalidateAdapterData();
            }

            @Override
            public void failure(final RetrofitError error) {
                if(generation != requestGeneration) return;
                isLoading = false;
                // Undoes the increment from handleListScrolled so the next scroll retries the same
                // page. Page 1 is never decremented below 1.
                if(currentPage > 1) currentPage--;
                // The fragment can be detached by the time the reply arrives, and then getContext
                // returns null, so no toast is shown.
                if(getContext() == null) return;
                Toast.makeText(getContext(), "Error retrieving push notifications", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handleListPullRefresh(){
        // The generation is bumped before the new request so that its own reply matches while
        // older replies are ignored. The adapter is told about the cleared list at once, so no
        // removed rows stay on screen.
        currentPage = 1;
        isLoading = true;
        requestGeneration++;
        if(notifications != null) notifications.clear();
        if(adapter != null) adapter.notifyDataSetChanged();
        getAndUpdatePushNotifications();
        // The refresh spinner is dismissed as soon as the request is sent, not when the reply
        // arrives. isLoading keeps scroll loads off until then.
        if(refreshNotification != null && refreshNotification.isRefreshing() ) refreshNotification.setRefreshing(false);
    }

    private void handleListScrolled(){

        // No load-more is started while the swipe-refresh spinner is showing.
        boolean refreshing = refreshNotification!=null && refreshNotification.isRefreshing();

        // Get the last visible item and calculate if the data is to be loaded
        if(hasNext && !isLoading && !refreshing) {
            final LinearLayoutManager ll = (com.pelmerix.compass.util.managers.LinearLayoutManager) notificationList.getLayoutManager();
            if(ll == null) return;
            final int lastPosVisible = ll.findLastCompletelyVisibleItemPosition();

            // The position is compared with the last index, which includes the trailing null.
            // Example: 20 rows plus null gives size 21, so the next page is requested once
            // position 20 is fully visible.
            if(lastPosVisible == notifications.size()-1) { // reached bottom
                currentPage++;
                isLoading = true;
                getAndUpdatePushNotifications();
            }
        }
    }

    /**
     * Setup goes through fields, not arguments. A fragment made through the empty constructor has
     * none of them, which is why later code checks the list and adapter for null.
     */
    public static NotificationsFragment newInstance(final FragmentManager supportFragmentManager, final Context baseContext, final PermissionGrantedCallback listener) {
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setPermissionListener(listener);
        fragment.notifications = new ArrayList<>();
        fragment.context = baseContext;
        fragment.adapter = new NotificationAdapter(baseContext, fragment.notifications, supportFragmentManager);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the adapter if none exists yet, then switches between the "no notifications" text
     * and the list. The adapter is only notified when there are rows to show.
     */
    private void invalidateAdapterData(){
        if((adapter == null)) setUpAdapter();
        if(notifications == null) return;
        if(!notifications.isEmpty()) {
            noNotification.setVisibility(View.GONE);
            notificationList.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            noNotification.setVisibility(View.VISIBLE);
            notificationList.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_notifications, container, false);

        notificationList = (RecyclerView) mView.findViewById(R.id.notificationList);
        noNotification = (TextView) mView.findViewById(R.id.noNotification);
        progressBar = (LinearLayout) mView.findViewById(R.id.progressBar);
        refreshNotification = (SwipeRefreshLayout) mView.findViewById(R.id.refreshNotification);

        RecyclerView.LayoutManager layoutManager =  new com.pelmerix.compass.util.managers.LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) ;
        ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(false);

        notificationList.setLayoutManager(layoutManager);
        notificationList.setAdapter(adapter);
        // Starts invisible, so neither the list nor the empty text shows until the first reply
        // calls invalidateAdapterData.
        notificationList.setVisibility(View.INVISIBLE);

        refreshNotification.setOnRefreshListener(this::handleListPullRefresh);

        setUpAdapter();

        notificationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handleListScrolled();
            }
        });

        // Empties rows left over from an earlier view of this fragment so the first page is not
        // appended after them.
        if(notifications != null) notifications.clear();
        else notifications = new ArrayList<>();
        // Built here with the fragment's context before the first fetch. Scroll and refresh
        // requests reuse it.
        pApi = new PushNotificationsApi(getContext());
        getAndUpdatePushNotifications();
        return mView;
    }

    /**
     * If an adapter already exists, only its permission listener is refreshed. Otherwise one is
     * built on the current list with this fragment's manager, where newInstance used the manager
     * it was passed.
     */
    private void setUpAdapter(){

        if(adapter != null){
            adapter.setPermissionListener(permissionListener);
            return;
        }

        adapter = new NotificationAdapter(context, notifications, getFragmentManager());
        adapter.setPermissionListener(permissionListener);
      }

    /**
     * Call this To reload notifications from server
     */
    public void readAllNotifications(Context context) {
        // Shows the progress bar and sets page 1 before asking the server to mark all
        // notifications read. Its reply replaces the whole list instead of appending a page.
        progressBar.setVisibility(View.VISIBLE);
        currentPage = 1;
        isLoading = true;
        // Replaces the API instance from onCreateView with one built from the caller's context,
        // and later page requests use this one.
        pApi = new PushNotificationsApi(context);
        pApi.readAllNotifications(new Callback<GenericMobileResponsePaged<ArrayList<Notification>>>() {
            @Override
            public void success(final GenericMobileResponsePaged<ArrayList<Notification>> result, final Response response) {
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                // Clears and refills in place so the adapter keeps the same list. The trailing
                // null is added again below if more pages exist.
                notifications.clear();
                notifications.addAll(result.getData());

                if(result.hasNext) {
                    notifications.add(null);
                    hasNext = true;
                } else {
                    hasNext = false;
                }

                // When no view has been created, only the list is updated.
                if(notificationList == null) return;
                invalidateAdapterData();

            }
            @Override
            public void failure(final RetrofitError error) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if(getContext() == null) return;
                Toast.makeText(getContext(), "Error in updating read all", Toast.LENGTH_LONG).show();

            }
        });

    }
}
