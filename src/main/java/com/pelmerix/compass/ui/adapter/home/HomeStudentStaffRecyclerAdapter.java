/*
 * Builds the home feed for a staff or student user: each position's HomeRecyclerItem type picks
 * the view holder in onCreateViewHolder and the render path in onBindViewHolder. News, information
 * and class items are rendered by helper classes. The TopView item is a schedule card built here
 * from todayEvents, with a preview list of selected events, a hidden expanded list of every event,
 * and a line counting earlier and later events. Tapping the card animates its height between
 * previewCardHeight and a height derived from the event count, flipping isScheduleExpanded. Both
 * of these are adapter-wide fields, so they track the schedule card bound most recently.
 */
package com.pelmerix.compass.ui.adapter.home;

import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactRootView;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.home.HomeRecyclerInfoItem;
import com.pelmerix.compass.model.home.HomeRecyclerItem;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.ui.activities.schedule.ScheduleActivity;
import com.pelmerix.compass.ui.viewHolders.home.InformationViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.NewParentExperienceNewsFeed;
import com.pelmerix.compass.ui.viewHolders.home.NewsItemViewHolder;
import com.pelmerix.compass.ui.viewHolders.home.ScheduleViewHolder;
import com.pelmerix.compass.ui.viewHolders.instances.ClassFeedNewsFeedItemHolder;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.HomeCardItem;
import com.pelmerix.compass.util.helpers.AdapterHelper;
import com.pelmerix.compass.util.helpers.ClassFeedHelper;
import com.pelmerix.compass.util.helpers.ConversionHelper;
import com.pelmerix.compass.util.helpers.ScheduleHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.LinearLayoutManager;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Recycler Adapter for the user's entire home page
 */
public class HomeStudentStaffRecyclerAdapter extends RecyclerView.Adapter {
    //region Fields
    private final FragmentActivity context;
    /**
     * Drives the staff/non-staff split in the schedule preview, the rendering of each schedule
     * row, and the viewedUser extra sent to ScheduleActivity.
     */
    private final User loggedInUser;
    private Picasso pic;
    /**
     * May be null: animateCardOpenClose then does nothing, and showPreviewInstanceItemsOnCard
     * treats it as a day without events.
     */
    private ArrayList<CalendarEvent> todayEvents;
    /**
     * The row height and margins are in dp and are read in two places: setInstanceOnView sizes
     * each row with them, and animateCardOpenClose uses them for the expanded height, at 50 + 5 +
     * 5 = 60 dp per event.
     */
    private final int INSTANCE_ITEM_HEIGHT_DP = 50;
    private final int INSTANCE_ITEM_MARGIN_TOP = 5;
    private final int INSTANCE_ITEM_MARGIN_BOTTOM = 5;
    /**
     * Base card height in dp, before any preview rows are added.
     */
    private final int DEFAULT_CARD_HEIGHT_DP = 120;
    private final List<HomeRecyclerItem> homeRecyclerItems;
    /**
     * Pixel height of the collapsed card. It is written by showPreviewInstanceItemsOnCard and
     * adjustScheduleListToHeight, and is where the expand animation starts and the collapse
     * animation ends.
     */
    private int previewCardHeight;
    /**
     * Becomes true only when the preview fade-out finishes, and false in resetScheduleToDefault,
     * so a tap during the 200 ms expand animation still takes the expand branch.
     */
    private boolean isScheduleExpanded = false;
    /**
     * Passed to every news item at bind time, so only items bound after setPermissionListener
     * receive it.
     */
    private PermissionGrantedCallback permissionListener;
//endregion

    //region Constructor
    public HomeStudentStaffRecyclerAdapter(FragmentActivity context, User loggedInUser, ArrayList<HomeRecyclerItem> homeRecyclerItems, ArrayList<CalendarEvent> todayEvents, Picasso pic) {
        this.context = context;
        this.loggedInUser = loggedInUser;
        this.homeRecyclerItems = homeRecyclerItems;
        this.todayEvents = todayEvents;
        this.pic = pic;
    }
//endregion

    //region Private methods
    private void addInstanceToExpandedCard(CalendarEvent event, ScheduleViewHolder so) {
        View v = setInstanceOnView(event);
        so.expandedScheduleLayout.addView(v);
    }

    private void addInstanceToPreviewCard(CalendarEvent event, ScheduleViewHolder so) {
        View v = setInstanceOnView(event);
        so.previewScheduleLayout.addView(v);
    }

    /**
     * Card height = cardHeight + (itemHeight + 10 dp) per preview + listHeight. At 1 px per dp,
     * with a 50 px item height and three previews, that is 120 + 3 × 60 + 20 = 320 px. A count of
     * zero is shown as the "none" string rather than 0.
     */
    private void adjustScheduleListToHeight(ScheduleViewHolder so, ArrayList<CalendarEvent> eventsOnEarlier, ArrayList<CalendarEvent> eventsOnLater, ArrayList<CalendarEvent> calendarItemPreviews, int itemHeight, int cardHeight, int listHeight) {
        previewCardHeight = (cardHeight) + ((itemHeight + ConversionHelper.convertDpToPixel(10, context)) * calendarItemPreviews.size()) + listHeight;
        so.scheduleCard.getLayoutParams().height = previewCardHeight;
        String text = String.format("<b>%s</b> on earlier | <b>%s</b> on later",
                eventsOnEarlier.size() == 0 ? context.getString(R.string.none) : eventsOnEarlier.size(),
                eventsOnLater.size() == 0 ? context.getString(R.string.none) : eventsOnLater.size());
        so.itemsForToday.setText(Html.fromHtml(text));
    }

    /**
     * Toggles the card whose view was tapped. The expanded target height is dp(130 + n × 60), so
     * four events give 370 dp. Both branches run a 200 ms height animation from the shared
     * animator set up at the end of the method.
     */
    private void animateCardOpenClose(View view, ScheduleViewHolder scheduleViewHolder) {
        if (todayEvents == null) {
            return;
        }
        ValueAnimator anim;
        int targetHeight = ConversionHelper.convertDpToPixel(130 + (todayEvents.size() * (INSTANCE_ITEM_HEIGHT_DP + INSTANCE_ITEM_MARGIN_TOP + INSTANCE_ITEM_MARGIN_BOTTOM)), context);
        // Expanding: the preview fades out while the expanded list fades in, and the flag and
        // label change only after the fade-out ends.
        if (isScheduleExpanded == false) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(previewCardHeight, targetHeight);

            Animation a = new AlphaAnimation(1.00f, 0.00f);
            a.setDuration(200);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    scheduleViewHolder.itemsForToday.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scheduleViewHolder.previewScheduleLayout.setVisibility(View.INVISIBLE);
                    isScheduleExpanded = true;
                    scheduleViewHolder.seeMore.setText(R.string.collapse);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            scheduleViewHolder.previewScheduleLayout.startAnimation(a);
            // Made visible before its fade-in starts, so the rows show during the animation
            // instead of appearing at the end.
            scheduleViewHolder.expandedScheduleLayout.setVisibility(View.VISIBLE);
            Animation b = new AlphaAnimation(0.00f, 1.00f);
            b.setDuration(200);

            b.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            scheduleViewHolder.expandedScheduleLayout.startAnimation(b);
            anim = valueAnimator;
        } else {
            // Collapsing first scrolls the feed back to the top. It animates from the current
            // scrollY to 0 and applies each value as the offset of position 0, but only when the
            // layout manager is the app's own LinearLayoutManager type.
            RecyclerView scrollView = context.findViewById(R.id.linear_news_feed);
            ValueAnimator animScroll = ValueAnimator
                    .ofInt(scrollView.getScrollY(), 0);
            animScroll.getAnimatedValue();
            animScroll.setDuration(200);
            animScroll.setInterpolator(new AccelerateDecelerateInterpolator());
            animScroll.addUpdateListener(animation -> {
                RecyclerView.LayoutManager layoutManager = scrollView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, (Integer) animScroll.getAnimatedValue());
                }
            });
            animScroll.start();
            // The reverse of the expand range, ending at the collapsed height computed when the
            // card was last bound.
            anim = ValueAnimator.ofInt(targetHeight, previewCardHeight);
            anim.getAnimatedValue();
            Animation a = new AlphaAnimation(1.00f, 0.00f);
            a.setDuration(200);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // resetScheduleToDefault runs after the fade-out, so the expanded list is
                    // hidden only once it is already transparent.
                    resetScheduleToDefault(scheduleViewHolder);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            scheduleViewHolder.expandedScheduleLayout.startAnimation(a);

            // The preview is shown at once, so it fades in while the expanded list fades out.
            scheduleViewHolder.previewScheduleLayout.setVisibility(View.VISIBLE);
            Animation b = new AlphaAnimation(0.00f, 1.00f);
            b.setDuration(200);
            scheduleViewHolder.previewScheduleLayout.startAnimation(b);
        }

        // Changing the layout height does nothing on screen until requestLayout is called, so both
        // are done on every frame.
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();

            view.getLayoutParams().height = value;
            view.requestLayout();

        });
        anim.start();
    }

    /**
     * Months from Calendar are 0-based, which is the same convention DatePickerDialog uses, so
     * today's fields pass through unchanged.
     */
    private void openDatePicker() {
        Date currentTime = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog dateDialog = new DatePickerDialog(context,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    Calendar newDate = Calendar.getInstance();
                    // Only the date fields are replaced, so the chosen Date keeps the current time
                    // of day.
                    newDate.set(year1, monthOfYear, dayOfMonth);
                    openUserScheduleActivity(newDate.getTime());
                }, year, month, day);
        dateDialog.show();
    }

    private void openUserScheduleActivity(Date date) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("viewedUser", loggedInUser);
        context.startActivity(intent);
    }

    /**
     * Clearing first stops rows from piling up when a recycled holder is bound again.
     */
    private void prepareExpandedInstanceItemsOnCard(ScheduleViewHolder so) {
        so.expandedScheduleLayout.removeAllViews();

        for (CalendarEvent event : todayEvents) {
            addInstanceToExpandedCard(event, so);
        }
    }

    /**
     * Order matters here. The click listener is set before showPreviewInstanceItemsOnCard, which
     * removes it when there is nothing to expand. The base height set here is then replaced by the
     * computed preview height.
     */
    private void renderScheduleItemHolder(ScheduleViewHolder so) {
        Date currentTime = new Date();
        DateFormat dateFormat = new SimpleDateFormat("EE, MMMM dd, yyyy", Locale.getDefault());
        so.todaysDate.setOnClickListener(view -> openDatePicker());
        so.scheduleCard.setOnClickListener(view -> animateCardOpenClose(view, so));
        String results = dateFormat.format(currentTime);
        so.todaysDate.setText(results);
        // Set the initial item height
        so.scheduleCard.getLayoutParams().height = ConversionHelper.convertDpToPixel(DEFAULT_CARD_HEIGHT_DP, context);
        resetScheduleToDefault(so);
        so.previewScheduleLayout.setVisibility(View.VISIBLE);

        showPreviewInstanceItemsOnCard(so);
        prepareExpandedInstanceItemsOnCard(so);
    }

    /**
     * Every cast must match the holder that onCreateViewHolder made for the same type. LoadingMore
     * has no branch, so those holders are shown as created.
     */
    private void renderStaffStudentHomeFeed(RecyclerView.ViewHolder holder, int position) {
        HomeCardItem itemViewType;
        HomeRecyclerItem homeRecyclerItem = homeRecyclerItems.get(position);
        itemViewType = homeRecyclerItem.itemType;

        if (itemViewType == HomeCardItem.NewsItem) {
            NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;
            AdapterHelper.RenderNewsItemHolder(newsItemViewHolder, context, (NewsItem) homeRecyclerItem.itemData, loggedInUser, pic, permissionListener);
        } else if (itemViewType == HomeCardItem.TopView) {
            ScheduleViewHolder so = (ScheduleViewHolder) holder;
            renderScheduleItemHolder(so);
        } else if (itemViewType == HomeCardItem.Information) {
            InformationViewHolder informationViewHolder = (InformationViewHolder) holder;
            AdapterHelper.RenderInformationHolder(informationViewHolder, (HomeRecyclerInfoItem) homeRecyclerItem.itemData);
        } else if (itemViewType == HomeCardItem.ClassItem) {
            ClassFeedNewsFeedItemHolder classFeedHolder = (ClassFeedNewsFeedItemHolder) holder;
            ClassFeedHelper.bindClassFeedItem(context, loggedInUser, classFeedHolder, (NewsItem) homeRecyclerItem.itemData);
        } else if (itemViewType == HomeCardItem.NewNewsFeed) {
            NewParentExperienceNewsFeed newsFeed = (NewParentExperienceNewsFeed) holder;
            // Recycled holders keep their old listener, so it is cleared before attaching a new
            // one. The new listener refreshes the whole list once React attaches, which also
            // rebinds the schedule card.
            newsFeed.reactRootView.setEventListener(null);
            newsFeed.reactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
                @Override
                public void onAttachedToReactInstance(ReactRootView rootView) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The collapsed state: the expanded list is hidden, the flag is cleared, the "see more" label
     * is restored and the summary line is shown again.
     */
    private void resetScheduleToDefault(ScheduleViewHolder so) {
        so.expandedScheduleLayout.setVisibility(View.INVISIBLE);
        isScheduleExpanded = false;
        so.seeMore.setText(context.getString(R.string.see_more));
        so.itemsForToday.setVisibility(View.VISIBLE);
    }

    /**
     * The row is inflated without a parent, so its LinearLayout params are set here. A tap opens
     * the event only when assertCanOpenEvent allows it. The top margin is also used for the left
     * and right sides.
     */
    private View setInstanceOnView(CalendarEvent event) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.fragment_schedule_line_item, null);
        ScheduleHelper instanceHelper = new ScheduleHelper();
        View realView = instanceHelper.createScheduleItemView(itemView, event, loggedInUser);
        realView.setOnClickListener(v -> {
            if (ScheduleHelper.assertCanOpenEvent(event, loggedInUser)) {
                ScheduleHelper.goToInstanceDetailActivity(context, loggedInUser, event);
            }
        });

        if (event.isRollMarked()) {
            realView.setAlpha(0.66f);
        }

        int height = ConversionHelper.convertDpToPixel(INSTANCE_ITEM_HEIGHT_DP, context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        int top = ConversionHelper.convertDpToPixel(INSTANCE_ITEM_MARGIN_TOP, context);
        int bottom = ConversionHelper.convertDpToPixel(INSTANCE_ITEM_MARGIN_BOTTOM, context);
        params.setMargins(top, top, top, bottom);
        realView.setLayoutParams(params);
        return realView;
    }

    /**
     * An event counts as earlier once it finished more than 30 minutes ago. For staff, past events
     * without a marked roll are always previewed and past marked ones count as earlier. Upcoming
     * marked events fill four preview slots, with the rest counted as later, while upcoming
     * unmarked ones are always previewed. For others, past events count as earlier and the first
     * four upcoming ones are previewed. Events whose finish time fails to parse go in no list.
     * Example: a student with seven events, two of them past, gets 2 earlier, 4 previews and 1
     * later.
     */
    private void showPreviewInstanceItemsOnCard(ScheduleViewHolder so) {
        so.previewScheduleLayout.removeAllViews();
        so.seeMore.setVisibility(View.VISIBLE);
        int count = 0;
        ArrayList<CalendarEvent> eventsOnEarlier = new ArrayList<>();
        ArrayList<CalendarEvent> eventsOnLater = new ArrayList<>();
        ArrayList<CalendarEvent> calendarItemPreviews = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -30);
        Date cutoff = calendar.getTime();
        int padding = 20;
        int cardHeight = ConversionHelper.convertDpToPixel(DEFAULT_CARD_HEIGHT_DP, context);
        int listHeight = ConversionHelper.convertDpToPixel(padding, context);

        if (todayEvents != null) {
            for (CalendarEvent event : todayEvents) {
                Date finish = null;
                try {
                    finish = DateManager.ParseUtcDate(event.getFinish());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (finish != null) {
                    if (loggedInUser.getBaseRole() == User.BASEROLE_STAFF) {
                        if (finish.before(cutoff)) {
                            if (event.isRollMarked() == false)
                                calendarItemPreviews.add(event);
                            else
                                eventsOnEarlier.add(event);

                        } else {
                            if (event.isRollMarked()) {
                                if (count < 4) {
                                    calendarItemPreviews.add(event);
                                    count++;
                                } else {
                                    eventsOnLater.add(event);
                                }
                            } else {
                                calendarItemPreviews.add(event);
                            }
                        }
                    } else {
                        if (finish.before(cutoff)) {
                            eventsOnEarlier.add(event);
                        } else {
                            if (count < 4) {
                                calendarItemPreviews.add(event);
                                count++;
                            } else {
                                eventsOnLater.add(event);
                            }
                        }
                    }
                }
            }
        }
        for (CalendarEvent calendarItemPreview : calendarItemPreviews) {
            addInstanceToPreviewCard(calendarItemPreview, so);
        }
        // getDimension returns pixels, matching the other pixel heights used in
        // adjustScheduleListToHeight.
        int itemHeight = (int) context.getResources().getDimension(R.dimen.schedule_item_height);
        // Set the initial item height
        previewCardHeight = cardHeight + listHeight;
        so.scheduleCard.getLayoutParams().height = previewCardHeight;
        if (todayEvents != null && !todayEvents.isEmpty()) {
            // There are events, but each one was counted as earlier or later, so nothing is
            // previewed.
            if (calendarItemPreviews.isEmpty()) {
                so.itemsForToday.setText(R.string.no_more_scheduled_activities);
            } else {
                // When every event is previewed, expanding would show nothing new, so the "see
                // more" label and the card tap are removed.
                if (todayEvents.size() == calendarItemPreviews.size()) {
                    so.seeMore.setVisibility(View.INVISIBLE);
                    adjustScheduleListToHeight(so, eventsOnEarlier, eventsOnLater, calendarItemPreviews, itemHeight, cardHeight, listHeight);
                    so.scheduleCard.setOnClickListener(null);
                } else {
                    adjustScheduleListToHeight(so, eventsOnEarlier, eventsOnLater, calendarItemPreviews, itemHeight, cardHeight, listHeight);
                }
            }
        } else {
            so.itemsForToday.setText(R.string.no_scheduled_activities);
            so.seeMore.setVisibility(View.INVISIBLE);
            so.scheduleCard.setOnClickListener(null);
        }
    }
//endregion

    //region Inherits
    @Override
    public int getItemCount() {
        // Reports one item even when the list is empty
        return homeRecyclerItems.isEmpty() ? 1 : homeRecyclerItems.size();
    }

    /**
     * Must stay the inverse of HomeCardItem.getValue in onCreateViewHolder, or the holder created
     * will not match the cast in renderStaffStudentHomeFeed.
     */
    @Override
    public int getItemViewType(int position) {
        HomeCardItem value = homeRecyclerItems.get(position).itemType;
        return HomeCardItem.getIntValue(value);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        renderStaffStudentHomeFeed(holder, position);
    }

    /**
     * The Information type is given the loading view. Any type without a branch returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        HomeCardItem viewHolderType = HomeCardItem.getValue(viewType);

        if (viewHolderType == HomeCardItem.TopView) {
            return AdapterHelper.GetStaffStudentTopView(viewGroup);
        } else if (viewHolderType == HomeCardItem.NewsItem) {
            return AdapterHelper.GetNewsFeedView(viewGroup);
        } else if (viewHolderType == HomeCardItem.Information) {
            return AdapterHelper.GetLoadingView(viewGroup);
        } else if (viewHolderType == HomeCardItem.ClassItem) {
            return AdapterHelper.GetClassNewsFeedItemView(viewGroup);
        } else if (viewHolderType == HomeCardItem.NewNewsFeed) {
            return AdapterHelper.GetNewNewsFeedView(viewGroup, context);
        } else if (viewHolderType == HomeCardItem.LoadingMore) {
            return AdapterHelper.GetLoadingMoreView(viewGroup);
        }

        return null;
    }
//endregion

    //region Getters & Setters
    public void setPermissionListener(PermissionGrantedCallback listener) {
        permissionListener = listener;
    }
//endregion
}
