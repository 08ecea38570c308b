/*
 * Builds the parent home feed as a RecyclerView with several row types over a list of
 * HomeRecyclerItem cards. getItemViewType turns each card's HomeCardItem into an int, and
 * onCreateViewHolder turns that int back into the enum and asks AdapterHelper for the matching
 * holder. renderParentHomeFeed then casts the holder to the class for that card type and passes
 * the card's data to a helper. Create and bind must therefore map each card type to the same
 * holder class. The click and permission callbacks sit in fields set after construction and are
 * read at bind time.
 */
package com.pelmerix.compass.ui.adapter.home;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactRootView;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.home.HomeRecyclerInfoItem;
import com.pelmerix.compass.model.home.HomeRecyclerItem;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.ui.viewHolders.home.ActionCentreViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.CourseConfViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.InformationViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.NewParentExperienceNewsFeed;
import com.pelmerix.compass.ui.viewHolders.home.NewsItemViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.ParentActionButtonsHolder;
import com.pelmerix.compass.ui.viewHolders.home.ParentTopViewHolder;
import com.pelmerix.compass.ui.viewHolders.instances.ClassFeedNewsFeedItemHolder;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.HomeCardItem;
import com.pelmerix.compass.util.helpers.AdapterHelper;
import com.pelmerix.compass.util.helpers.ClassFeedHelper;
import com.pelmerix.compass.util.managers.LinearLayoutManager;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A {@link androidx.recyclerview.widget.RecyclerView.Adapter} that initializes a list of {@link HomeRecyclerItem}
 * objects to be used to create a recycler view
 *
 */
public class HomeParentRecyclerAdapter extends RecyclerView.Adapter
{

    /**
     * Stored by reference, and positions index straight into it.
     */
    private final List<HomeRecyclerItem> homeRecyclerItems;
    private User loggedInUser;
    /**
     * Read each time the action-button row binds, so setOnClickListener has to be called before
     * that row binds for its buttons to get the callback.
     */
    private OnClickCallback clickResult;
    private FragmentActivity context;
    /**
     * A Picasso instance supplied by the caller and passed to every news item render.
     */
    private Picasso pic;
    /**
     * Null until setPermissionListener is called, and passed as it stands to each news item
     * render.
     */
    private PermissionGrantedCallback permissionResult;

    /**
     * @param context             - context to use for this adapter
     * @param user                - current user
     * @param homeRecyclerItems   - ArrayList of {@link HomeRecyclerItem} objects to be added to the {@link androidx.recyclerview.widget.RecyclerView}
     */
    public HomeParentRecyclerAdapter(FragmentActivity context,
                                     User user,
                                     List<HomeRecyclerItem> homeRecyclerItems,
                                     Picasso pic
    )
    {
        this.context = context;
        this.loggedInUser = user;
        this.homeRecyclerItems = homeRecyclerItems;
        this.pic = pic;
    }



    /**
     * Adds the news feed for a parent account to the {@link androidx.recyclerview.widget.RecyclerView}
     *
     * @param holder
     * @param position
     */
    private void renderParentHomeFeed(RecyclerView.ViewHolder holder, int position)
    {
        // itemType picks the branch here and, through getItemViewType, also picked the holder
        // class, so each branch's cast matches what onCreateViewHolder built.
        HomeRecyclerItem homeRecyclerItem = homeRecyclerItems.get(position);
        // Types without a branch below, such as PhotosAlert and LoadingMore, are left as they were
        // created.
        if (homeRecyclerItem.itemType == HomeCardItem.NewsItem)
        {
            NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;

            // itemData is untyped: NewsItem and ClassItem cards cast it to NewsItem, while
            // Information, ActionCentreItem and CourseConfItem cards cast it to
            // HomeRecyclerInfoItem.
            NewsItem newsItem = (NewsItem) homeRecyclerItem.itemData;
            AdapterHelper.RenderNewsItemHolder(viewHolder, this.context, newsItem, this.loggedInUser, this.pic, this.permissionResult);
        } else if (homeRecyclerItem.itemType == HomeCardItem.TopView)
        {
            ParentTopViewHolder viewHolder = (ParentTopViewHolder) holder;
            // Every bind of the top card creates a new layout manager and a new
            // ParentChildrenAdapter from the context and user, so the child row is rebuilt
            // whenever this card is bound.
            LinearLayoutManager llm = new LinearLayoutManager(this.context, 0, false);
            ParentChildrenAdapter parentChildrenAdapter = new ParentChildrenAdapter(this.context, this.loggedInUser);
            viewHolder.cardChildLayout.setAdapter(parentChildrenAdapter);
            viewHolder.cardChildLayout.setLayoutManager(llm);
        } else if (homeRecyclerItem.itemType == HomeCardItem.ActionButtonView)
        {
            ParentActionButtonsHolder viewHolder = (ParentActionButtonsHolder) holder;
            AdapterHelper.RenderParentActionButtonHolder(viewHolder, this.clickResult);
        } else if (homeRecyclerItem.itemType == HomeCardItem.Information)
        {
            InformationViewHolder viewHolder = (InformationViewHolder) holder;
            AdapterHelper.RenderInformationHolder(viewHolder, (HomeRecyclerInfoItem) homeRecyclerItem.itemData);
        } else if (homeRecyclerItem.itemType == HomeCardItem.ClassItem)
        {
            ClassFeedNewsFeedItemHolder viewHolder = (ClassFeedNewsFeedItemHolder) holder;

            ClassFeedHelper.bindClassFeedItem(
                    this.context,
                    this.loggedInUser,
                    viewHolder,
                    (NewsItem) homeRecyclerItem.itemData
            );

        } else if (homeRecyclerItem.itemType == HomeCardItem.ActionCentreItem)
        {
            ActionCentreViewHolder viewHolder = (ActionCentreViewHolder) holder;
            AdapterHelper.RenderActionCentreHolder(viewHolder, (HomeRecyclerInfoItem) homeRecyclerItem.itemData);


        } else if (homeRecyclerItem.itemType == HomeCardItem.CourseConfItem)
        {


            CourseConfViewHolder viewHolder = (CourseConfViewHolder) holder;
            AdapterHelper.RenderCourseConfHolder(viewHolder, (HomeRecyclerInfoItem) homeRecyclerItem.itemData);


        }

        else if (homeRecyclerItem.itemType == HomeCardItem.NewNewsFeed)
        {

            NewParentExperienceNewsFeed viewHolder = (NewParentExperienceNewsFeed) holder;

            // When the React root view attaches to its React instance, notifyDataSetChanged
            // rebinds every row, including this one, which sets the listener again.
            viewHolder.reactRootView.setEventListener(null);
            viewHolder.reactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
                @Override
                public void onAttachedToReactInstance(ReactRootView reactRootView) {
                    notifyDataSetChanged();
                }
            });


        }

    }


    @Override
    public int getItemCount()
    {
        // A null or empty list gives 0 rows.
        if (homeRecyclerItems != null && !homeRecyclerItems.isEmpty()) return this.homeRecyclerItems.size();
        else return 0;
    }

    /**
     * Returns the view type of the item at the given position, taken from its {@link HomeCardItem}.
     * @param position The position of the item within the adapter's data set.
     * @return the int value of the item's {@link HomeCardItem}
     */
    @Override
    public int getItemViewType(int position)
    {

        // For example, a TopView card returns getIntValue(TopView). onCreateViewHolder passes that
        // int to HomeCardItem.getValue, gets TopView back and creates the top-view holder.
        return HomeCardItem.getIntValue(homeRecyclerItems.get(position).itemType);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // All binding goes through renderParentHomeFeed.
        this.renderParentHomeFeed(viewHolder, i);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // Information cards get AdapterHelper's loading view here and are filled by
        // RenderInformationHolder at bind. A type not listed below returns null.
        HomeCardItem homeCardItem = HomeCardItem.getValue(viewType);

        if (homeCardItem == HomeCardItem.TopView)
        {
            return AdapterHelper.GetParentTopView(parent);
        } else if (homeCardItem == HomeCardItem.ActionButtonView)
        {
            return AdapterHelper.GetParentActionButtons(parent, this.context);
        } else if (homeCardItem == HomeCardItem.NewsItem)
        {
            return AdapterHelper.GetNewsFeedView(parent);
        } else if (homeCardItem == HomeCardItem.Information)
            return AdapterHelper.GetLoadingView(parent);

        else if (homeCardItem == HomeCardItem.ClassItem)
            return AdapterHelper.GetClassNewsFeedItemView(parent);

        else if (homeCardItem == HomeCardItem.ActionCentreItem)
            return AdapterHelper.GetActionCentreNotificationView(parent, this.context);


        else if (homeCardItem == HomeCardItem.PhotosAlert)
            return AdapterHelper.GetPhotosNotificationView(parent, this.context);

        else if (homeCardItem == HomeCardItem.CourseConfItem)
            return AdapterHelper.GetCourseConfNotificationView(parent, this.context);
        else if (homeCardItem == HomeCardItem.NewNewsFeed)
            return AdapterHelper.GetNewNewsFeedView(parent, this.context);

        else if( homeCardItem == HomeCardItem.LoadingMore){
            // LoadingMore rows get their holder here, but no bind branch fills them.
            return AdapterHelper.GetLoadingMoreView(parent);
        }

        else
            return null;


    }

    /**
     * Sets the callback passed to the parent action buttons.
     *
     * @param response - callback response
     */
    public void setOnClickListener(OnClickCallback response)
    {
        this.clickResult = response;
    }

    /**
     * A new value reaches only the news items bound after this call.
     */
    public void setPermissionListener(PermissionGrantedCallback permissionResult)
    {
        this.permissionResult = permissionResult;
    }

    /**
     * Callback interface containing the methods {@link #onClick()} and {@link #closeDialog()}
     */
    public interface OnClickCallback
    {
        /**
         * Called from the parent action buttons. closeDialog is also called by
         * AttendanceNoteRecyclerViewAdapter after a child is tapped.
         */
        void onClick();

        void closeDialog();
    }
}
