/*
 * Lists push notifications in a RecyclerView, showing null list entries as a loading row, and
 * handles taps according to the notification type. When a news feed notification is tapped, it is
 * marked read on the server and locally. Its news item is then looked up in the preferences cache,
 * fetched from the API if absent, and shown either in a React activity or in a
 * NewsItemDialogFragment, depending on the school's settings. Direct notifications open their text
 * in an alert dialog. The PreferencesManager is created in onCreateViewHolder, so click handlers
 * and lookups rely on a holder having been created first.
 */
package com.pelmerix.compass.ui.adapter.notifications;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.notifications.Notification;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.fragments.newsfeed.NewsItemDialogFragment;
import com.pelmerix.compass.ui.viewHolders.notifications.NotificationLoadingViewHolder;
import com.pelmerix.compass.ui.viewHolders.notifications.NotificationViewHolder;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.NotificationType;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.NewsFeedApi;
import com.pelmerix.compass.util.managers.api.PushNotificationsApi;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Notification> messages;
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder; a null
     * entry in messages becomes a loading row.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_LOADING = 1;

    private final FragmentManager fragmentManager;
    private Context context;
    private PushNotificationsApi pApi;
    private PreferencesManager prefs;
    /**
     * Passed to each NewsItemDialogFragment, so it affects only dialogs opened after
     * setPermissionListener has been called.
     */
    private PermissionGrantedCallback permissionListener;


    public NotificationAdapter(Context context, ArrayList<Notification> list, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.messages = list;
        this.context = context;
    }


    /**
     * Looks the id up in the given cached items first, and a match is shown without a network
     * call. Otherwise it asks NewsFeedApi, and a failed request or a null context ends in the "no
     * longer exists" dialog. For example, id 42 with cached ids [7, 42] shows the cached item,
     * while with [7] it is fetched.
     */
    private void GetNewsItemById(int newsItemId, ArrayList<NewsItem> newsItems) {
        // Nothing is cached until a native feed has been loaded.
        for (NewsItem item : newsItems != null ? newsItems : new ArrayList<NewsItem>()) {
            // A null cached list iterates as empty, so the method falls through to the fetch
            // below.
            if (item.getNewsItemId() == newsItemId) {
                displaySelectedNewsFeedItem(item);
                return;
            }
        }
        if (context == null) {
            displaySelectedNewsFeedItem(null);
        } else {
            NewsFeedApi api = new NewsFeedApi(context);
            User user = prefs.getUserFromPrefs();
            // The result arrives in a Retrofit callback. Both outcomes call
            // displaySelectedNewsFeedItem, so the user sees either the item or the error dialog.
            api.getNewsItemById(user, newsItemId, new Callback<NewsItem>() {
                @Override
                public void success(NewsItem newsItem, Response response) {
                    displaySelectedNewsFeedItem(newsItem);
                }

                @Override
                public void failure(RetrofitError error) {
                    displaySelectedNewsFeedItem(null);
                }
            });
        }
    }

    /**
     * A null item stands for a news item that is missing or no longer accessible, and it shows an
     * alert with a Close button.
     */
    private void displaySelectedNewsFeedItem(NewsItem selectedNewsFeedItem) {


        if (null == selectedNewsFeedItem) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("News item no longer exists")
                    .setMessage("Unfortunately, this news item no longer exists. It may have been deleted, or you no longer have permission to access it.")
                    .setPositiveButton("Close", null)
                    .create();
            dialog.show();
        } else {

            User loggedInUser = prefs.getUserFromPrefs();
            // The school setting, checked for the user's base role, decides between the React news
            // card and the native dialog fragment.
            if (loggedInUser.getSchool().isNewParentExperienceNewsFeedEnabled(loggedInUser.getBaseRole())) {
                final School school = loggedInUser.getSchool();
                String cookie = loggedInUser.getSessionCookie();

                final String host = school == null ? "" : SoftwareEnvironments.getHttpOrHttps(context) + school.getFqdn();

                // This branch needs context to be an Activity, because it is cast and used to
                // build the intent.
                final Activity activity = (Activity)context;

                Bundle bundle = new Bundle();
                // The React screen receives the full host with its scheme, the session cookie and
                // the item id, so it can load the item itself.
                bundle.putString("schoolFqdn", host);
                bundle.putString("cookie", cookie);
                bundle.putFloat("itemId", selectedNewsFeedItem.getNewsItemId());

                context.startActivity(ReactBaseActivity.createReactContainerIntentWithExtras(activity, "OpenedNewsCard", bundle));

            } else {
                NewsItemDialogFragment fragment = new NewsItemDialogFragment().newInstance(selectedNewsFeedItem);
                fragment.setPermissionListener(permissionListener);
                fragment.show(fragmentManager, "NewsFeedDialog");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this only for positions below getItemCount, so a null messages list
        // is not reached here.
        return messages.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    /**
     * The server reply and any error are ignored, so a Read flag set locally by callers stays set
     * even if this request fails.
     */
    public void markRead(String guid) {
        pApi = new PushNotificationsApi(this.context);
        pApi.readNotifications(guid, new Callback<GenericMobileResponse<ArrayList<Notification>>>() {

            @Override
            public void success(GenericMobileResponse<ArrayList<Notification>> arg0, Response arg1) {
            }

            @Override
            public void failure(RetrofitError arg0) {

            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Loading rows need no data; every other holder is a NotificationViewHolder.
        if (!(holder instanceof NotificationLoadingViewHolder)) {
            final NotificationViewHolder vh = (NotificationViewHolder) holder;

            final Notification notification = messages.get(position);
            // An unknown message type gives null. The texts and click listener are then cleared.
            NotificationType value = NotificationType.getValue(notification.MessageType);

            if (value != null) {

                switch (value) {
                    case NewsFeed:
                        vh.notificationData.setText("Click to view News Item");
                        vh.notificationTitle.setText(notification.ContentHtml);

                        vh.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // value is captured from the enclosing bind, so this check
                                // confirms the type the listener was created for. MessageData
                                // carries the news item id.
                                if (notification.MessageData != null
                                        && value == NotificationType.NewsFeed) {

                                    // Get newsfeedItem from prefs
                                    if (fragmentManager != null) {
                                        // The server call is made only while the local flag is
                                        // false, so each notification is marked read once per
                                        // adapter lifetime.
                                        if (!notification.Read) {
                                            markRead(notification.Guid);
                                            notification.Read = true;
                                        }
                                        // The unread dot is not hidden here; it changes when this
                                        // row is next bound and sees Read set.
                                        GetNewsItemById(notification.MessageData.NewsItemId, prefs.getNewsItemsFromPrefs());
                                    }
                                }
                            }
                        });
                        break;
                    case DirectNotification:
                        vh.cardView.setClickable(false);
                        vh.notificationData.setText(notification.ContentHtml);
                        vh.notificationTitle.setText("Direct Message");

                        vh.cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (notification.ContentHtml != null
                                        && value == NotificationType.DirectNotification) {
                                    if (fragmentManager != null) {
                                        if (!notification.Read) {
                                            markRead(notification.Guid);
                                            notification.Read = true;
                                        }
                                        // Unlike the news feed case, the unread dot is hidden
                                        // right away.
                                        vh.unreadView.setVisibility(View.GONE);

                                        AlertDialog dialog = new AlertDialog.Builder(context)
                                                .setTitle("Direct Message")
                                                .setMessage(notification.ContentHtml)
                                                .create();
                                        dialog.show();
                                    }
                                }
                            }
                        });
                        break;
                    // Other known types show their content text with an empty title and no tap
                    // action.
                    default:
                        vh.cardView.setClickable(false);
                        vh.cardView.setOnClickListener(null);
                        vh.notificationData.setText(notification.ContentHtml);
                        vh.notificationTitle.setText("");
                        break;
                }
            } else {
                // An unknown message type clears the texts and the listener, so a recycled view
                // shows nothing stale.
                vh.cardView.setOnClickListener(null);
                vh.notificationData.setText("");
                vh.notificationTitle.setText("");
            }

            // This runs for every type, so a recycled view's unread dot always matches this
            // notification's Read flag.
            if (notification.Read) {
                vh.unreadView.setVisibility(View.GONE);
            } else {
                vh.unreadView.setVisibility(View.VISIBLE);
            }


            // The date is shown as a relative "ago" string.
            vh.receivedDate.setText(DateManager.getDateTimeAgoString(notification.Date));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;


        // Every new holder re-creates prefs from the view's context, so prefs is set before any
        // row can be tapped.
        if (viewType == VIEW_LOADING) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_notification_loading, parent, false);
            prefs = new PreferencesManager(view.getContext());
            vh = new NotificationLoadingViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_notification_item, parent, false);
            prefs = new PreferencesManager(view.getContext());
            vh = new NotificationViewHolder(view);
        }

        return vh;
    }

    /**
     * Takes effect for news item dialogs opened after this call.
     */
    public void setPermissionListener(PermissionGrantedCallback permissionListener) {
        this.permissionListener = permissionListener;
    }

}
