/*
 * Builds and fills RecyclerView view holders for home, class-dashboard and notification lists.
 * Each Get method inflates one layout resource into the given parent and wraps the view in a
 * specific holder, passing the FragmentActivity on where the holder takes one. Each Render method
 * then copies data from a HomeRecyclerInfoItem or NewsItem into a holder that was already created.
 * A caller therefore creates a holder with a Get method and binds it with the matching Render
 * method. Every method is static and no state is kept between calls.
 */
package com.pelmerix.compass.util.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.home.HomeRecyclerInfoItem;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.ui.adapter.home.HomeParentRecyclerAdapter;
import com.pelmerix.compass.ui.adapter.newsfeed.HorizontalAttachmentAdapter;
import com.pelmerix.compass.ui.viewHolders.home.ActionCentreViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.CourseConfViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.InformationViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.NewParentExperienceNewsFeed;
import com.pelmerix.compass.ui.viewHolders.home.NewsItemViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.ParentActionButtonsHolder;
import com.pelmerix.compass.ui.viewHolders.home.ParentTopViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.PhotoAlertViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.ScheduleViewHolder;
import com.pelmerix.compass.ui.viewHolders.instances.ClassFeedGeneralItem;
import com.pelmerix.compass.ui.viewHolders.instances.ClassFeedNewsFeedItemHolder;
import com.pelmerix.compass.ui.viewHolders.notifications.NotificationLoadingViewHolder;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.managers.LinearLayoutManager;

import com.squareup.picasso.Picasso;

public class AdapterHelper {
    // Inflate layout identifier -> return correct viewholder class
    public static RecyclerView.ViewHolder GetActionCentreNotificationView(ViewGroup recyclerView, FragmentActivity context) {
        // Inflating with attachToRoot set to false takes layout params from the parent but leaves
        // attaching to the RecyclerView; an already attached view would make RecyclerView fail
        // when it adds the child itself.
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.action_centre_notification_layout_item, recyclerView, false);

        // The activity is handed to the holder here, unlike the holders built without a
        // FragmentActivity argument.
        return new ActionCentreViewHolder(item, context);
    }

    public static RecyclerView.ViewHolder GetClassGeneralSection(ViewGroup recyclerView) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.class_dashboard_general_detail_card, recyclerView, false);

        return new ClassFeedGeneralItem(item);
    }

    public static RecyclerView.ViewHolder GetClassNewsFeedItemView(ViewGroup recyclerView) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.class_dashboard_class_news_feed_card, recyclerView, false);

        return new ClassFeedNewsFeedItemHolder(item);
    }

    public static RecyclerView.ViewHolder GetCourseConfNotificationView(ViewGroup recyclerView, FragmentActivity context) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.course_conf_notification_layout_item, recyclerView, false);

        return new CourseConfViewHolder(item, context);
    }

    public static RecyclerView.ViewHolder GetLoadingMoreView(ViewGroup recyclerView) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.fragment_notification_loading, recyclerView, false);

        return new NotificationLoadingViewHolder(item);
    }

    /**
     * Despite the name, this returns an InformationViewHolder, the same holder type that
     * RenderInformationHolder and RenderClassFeedItemHolder fill, so loading and plain information
     * rows share one layout.
     */
    public static RecyclerView.ViewHolder GetLoadingView(ViewGroup recyclerView) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.recycler_info_item, recyclerView, false);

        return new InformationViewHolder(item);
    }

    public static RecyclerView.ViewHolder GetNewNewsFeedView(ViewGroup recyclerView, FragmentActivity context) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.newnewsfeed_parentexperience, recyclerView, false);

        return new NewParentExperienceNewsFeed(item, context);
    }

    public static RecyclerView.ViewHolder GetNewsFeedView(ViewGroup recyclerView) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.fragment_news_feed_item_card, recyclerView, false);

        return new NewsItemViewHolder(item);
    }

    public static RecyclerView.ViewHolder GetParentActionButtons(ViewGroup recyclerView, FragmentActivity context) {
        // This inflates the add_attendance_note layout; the holder gets its click behaviour only
        // later, through RenderParentActionButtonHolder.
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.add_attendance_note, recyclerView, false);

        return new ParentActionButtonsHolder(item, context);
    }

    public static RecyclerView.ViewHolder GetParentTopView(ViewGroup recyclerView) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.fragment_parent_home_item, recyclerView, false);

        return new ParentTopViewHolder(item);
    }

    public static RecyclerView.ViewHolder GetPhotosNotificationView(ViewGroup recyclerView, FragmentActivity context) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.photos_notification_layout, recyclerView, false);

        return new PhotoAlertViewHolder(item, context);
    }

    /**
     * The staff and student top row is backed by a ScheduleViewHolder, whereas the parent top row
     * uses ParentTopViewHolder.
     */
    public static RecyclerView.ViewHolder GetStaffStudentTopView(ViewGroup recyclerView) {
        View item = LayoutInflater.from(recyclerView.getContext())
                .inflate(AppResources.layout.fragment_staff_student_home_item, recyclerView, false);

        return new ScheduleViewHolder(item);
    }



    // Setting all the new content on ViewHolders

    public static void RenderActionCentreHolder(ActionCentreViewHolder holder, HomeRecyclerInfoItem infoItem) {
        // Only the text is set; the holder's other views keep whatever the layout or an earlier
        // bind gave them.
        holder.actionCentreText.setText(infoItem.text);
    }

    /**
     * This binds exactly as RenderInformationHolder does, so either can be used for an
     * InformationViewHolder.
     */
    public static void RenderClassFeedItemHolder(InformationViewHolder holder, HomeRecyclerInfoItem infoItem) {
        holder.newsItemsInformationText.setText(infoItem.text);
        // GONE rather than INVISIBLE removes the bar from layout, so the text takes its space when
        // showProgressBar is false; e.g. a finished load with showProgressBar false shows only the
        // message.
        holder.newsItemsLoadingBar.setVisibility(infoItem.showProgressBar ? View.VISIBLE : View.GONE);
    }

    public static void RenderCourseConfHolder(CourseConfViewHolder holder, HomeRecyclerInfoItem infoItem) {
        holder.courseConfText.setText(infoItem.text);
    }

    public static void RenderInformationHolder(InformationViewHolder holder, HomeRecyclerInfoItem infoItem) {
        holder.newsItemsInformationText.setText(infoItem.text);
        holder.newsItemsLoadingBar.setVisibility(infoItem.showProgressBar ? View.VISIBLE : View.GONE);
    }

    /**
     * The NewsItemViewHolder must come from GetNewsFeedView, since its itemView and recyclerView
     * are assumed to hold the news card views.
     */
    public static void RenderNewsItemHolder(NewsItemViewHolder holder, FragmentActivity context,
                                            NewsItem newsItem, User currentUser, Picasso imageLoader,
                                            PermissionGrantedCallback permissionListener) {
        // A new NewsFeedHelper is made on every bind, so no helper state carries over between news
        // items.
        NewsFeedHelper newsFeedHelper = new NewsFeedHelper();

        // The permission listener is set on the helper before setNewsItem runs.
        newsFeedHelper.setPermissionListener(permissionListener);
        // The whole card in holder.itemView is filled from newsItem for currentUser; the
        // attachment strip is set up separately below.
        newsFeedHelper.setNewsItem(context, holder.itemView, newsItem, currentUser, false);

        // 0: horizontal orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);

        // The attachment list comes straight from the news item, with the current user and the
        // shared Picasso loader passed into the adapter.
        final HorizontalAttachmentAdapter attachmentAdapter = new HorizontalAttachmentAdapter(newsItem.getAttachments(), context, currentUser, imageLoader);
        holder.recyclerView.setAdapter(attachmentAdapter);
        // A new adapter and horizontal layout manager are set on every bind, replacing those from
        // the holder's previous item, so a recycled holder does not keep showing another item's
        // attachments.
        holder.recyclerView.setLayoutManager(layoutManager);
    }

    public static void RenderParentActionButtonHolder(ParentActionButtonsHolder holder, HomeParentRecyclerAdapter.OnClickCallback listener) {
        // The callback is stored on the holder, which keeps its inflated layout from
        // GetParentActionButtons; this method sets nothing else.
        holder.setClickListener(listener);
    }
}
