/*
 * Binds news items to class feed rows and fills in the class links under each item.
 * bindClassFeedItem sets the author image, title, HTML content, attachment summary and click
 * action. It then builds an image client that adds the user's session cookie to requests for the
 * school's host and passes it to the attachment list adapter. The class section is bound only when
 * the row is shown outside InstanceContainerActivity, and its links open that activity for the
 * chosen class. renderInformationHolder fills a status row with text and an optional progress bar.
 */
package com.pelmerix.compass.util.helpers;


import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.instance.ClassRecyclerInfoItem;
import com.pelmerix.compass.model.instance.ThinActivity;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.news.NewsItemAttachment;
import com.pelmerix.compass.model.news.NewsItemTarget;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.instance.InstanceContainerActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.adapter.newsfeed.HorizontalAttachmentAdapter;
import com.pelmerix.compass.ui.fragments.newsfeed.NewsItemDialogFragment;
import com.pelmerix.compass.ui.viewHolders.home.InformationViewHolder;
import com.pelmerix.compass.ui.viewHolders.instances.ClassFeedNewsFeedItemHolder;
import com.pelmerix.compass.util.managers.LinearLayoutManager;

import com.squareup.picasso.Picasso;

public class ClassFeedHelper {
    public static void bindClassFeedItem(final Activity activity, final User user, ClassFeedNewsFeedItemHolder holder, final NewsItem item)
    {
        // A null holder or item leaves the row as it was.
        if(holder == null || item == null)
        {
            return;
        }

        if(item.getUserImageUrl() != null && activity != null)
        {
            // The image address is the scheme chosen by SoftwareEnvironments, the school's host
            // name and the item's relative image path, joined as plain strings.
            Picasso.with(activity)
                    .load(SoftwareEnvironments.getHttpOrHttps(activity)+user.getSchool().getFqdn()+item.getUserImageUrl())
                    .placeholder(AppResources.drawable.temp_image)
                    .noFade()
                    .into(holder.authorImage);
        }
        else
        {
            Picasso.with(activity)
                    .load(AppResources.drawable.temp_image)
                    .into(holder.authorImage);
        }


        holder.newsItemTitle.setText(item.getTitle());

        // Content is cut to four lines with a trailing ellipsis. The HTML is rendered, and
        // LinkMovementMethod makes its links tappable.
        holder.newsItemContent.setMaxLines(4);
        holder.newsItemContent.setEllipsize(TextUtils.TruncateAt.END);
        holder.newsItemContent.setText(Html.fromHtml(item.getContentHtml()));
        holder.newsItemContent.setMovementMethod(new LinkMovementMethod());

        holder.newsItemTimeAgo.setText(item.getDisplayDate());

        // Display the thumbs if at least one
        // attachment is an image
        //
        // Otherwise set the view to gone

        int imageCount = 0;
        for(NewsItemAttachment attachment : item.getAttachments())
        {
            if(attachment.isImage())
            {
                imageCount++;
            }
        }
        View thumbs = holder.itemView.findViewById(AppResources.id.class_news_feed_scroll_attachment_thumbs);
        if(imageCount == 0)
        {
            thumbs.setVisibility(View.GONE);
        }
        else
        {
            thumbs.setVisibility(View.VISIBLE);
        }
        // The summary text is pluralised by count: one attachment gives "1 attachment", three give
        // "3 attachments". With none, the line is hidden.
        if(item.getAttachments() != null && item.getAttachments().size() > 0)
        {
            holder.attachmentInfo.setVisibility(View.VISIBLE);
            holder.attachmentInfo.setText(String.format("%s attachment%s",
                    item.getAttachments().size(),
                    item.getAttachments().size() > 1 ? "s" : ""));
        }
        else
        {
            holder.attachmentInfo.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            // When the new parent experience is enabled for the user's role, the item opens in the
            // React screen named OpenedNewsCard. That screen receives the school URL, the session
            // cookie and the item id; with no school, the URL extra is an empty string.
            if(user.getSchool().isNewParentExperienceNewsFeedEnabled(user.getBaseRole()))
            {
                School school = user.getSchool();
                String cookie = user.getSessionCookie();
                String fqdn = school == null ? "" : SoftwareEnvironments.getHttpOrHttps(activity) + school.getFqdn();
                Bundle extras = new Bundle();
                extras.putString("schoolFqdn", fqdn);
                extras.putString("cookie", cookie);
                // The item id is stored as a float, so the receiving screen has to read it with
                // the float type.
                extras.putFloat("itemId", item.getNewsItemId());
                activity.startActivity(ReactBaseActivity.createReactContainerIntentWithExtras(activity, "OpenedNewsCard", extras));
            }
            else
            {
                // Otherwise the item is shown in a dialog fragment added without a container.
                // commitAllowingStateLoss lets the commit run even after the activity has saved
                // its state, but that fragment is then not restored.
                NewsItemDialogFragment ndf = new NewsItemDialogFragment().newInstance(item);
                FragmentActivity contextActivity = (FragmentActivity)activity;
                if (contextActivity == null) {
                    return;
                }
                FragmentTransaction dialogTransaction = contextActivity
                        .getSupportFragmentManager()
                        .beginTransaction();
                dialogTransaction.add(ndf, null);
                dialogTransaction.commitAllowingStateLoss();
            }
        });

        // Set up the image client with the
        // session cookie
        com.squareup.okhttp.OkHttpClient okHttpClient = new com.squareup.okhttp.OkHttpClient();
        // The lambda reads the session cookie each time a request to the school server runs, not
        // when the client is set up.
        okHttpClient.interceptors().add(chain -> !chain.request().url().getAuthority().equalsIgnoreCase(user.getSchool().getFqdn())
                ? chain.proceed(chain.request())
                : chain.proceed(chain.request().newBuilder()
                .addHeader("Cookie", user.getSessionCookie())
                .build()));
        // Without an activity, the attachment list and class section are left as they were.
        if(activity != null)
        {
            PicassoHelper picassoHelper = new PicassoHelper();
            // The Picasso instance from PicassoHelper is given the cookie-adding client, so
            // attachment images on the school host load with the user's session.
            Picasso picasso = picassoHelper.Pwith(activity, okHttpClient);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, 0, false);
            HorizontalAttachmentAdapter adapter =
                    new HorizontalAttachmentAdapter(
                            item.getAttachments(),
                            ((FragmentActivity)activity),
                            user, picasso);
            holder.attachmentsRecyclerView.setAdapter(adapter);
            holder.attachmentsRecyclerView.setLayoutManager(layoutManager);

            if(onActivityThatRequiresClassName(activity))
            {
                bindTheClassSection(activity, user, holder.activitySection, item);
            }
        }
    }

    /**
     * Bind the holder special section with the
     * relevant class(es) for a news item
     * @param activity the context
     * @param viewedUser the user passed on when a class is opened
     * @param classSection the layout to operate on
     * @param item holding the class(es) for the section
     */
    public static void bindTheClassSection(
            Activity activity,
            User viewedUser,
            LinearLayout classSection,
            NewsItem item)
    {
        NewsItemTarget target = item.getTarget();
        // Rows are reused, so old labels are cleared first. When there is no target or no
        // activities, the section stays empty and its visibility is not changed.
        classSection.removeAllViews(); // Clear out any existing views
        if(target != null)
        {
            final ThinActivity[] activities = target.getActivities();
            if(activities != null && activities.length > 0)
            {
                classSection.setVisibility(View.VISIBLE);
                TextView classLabel = createTextView(activity, "Class: ");
                classLabel.setPadding(0,8,0,8);
                classSection.addView(classLabel);
                // i counts the names written so far. Every name except the last gets a leading
                // space and a trailing comma: for A, B, C the views read "Class: ", " A,", " B,",
                // "C".
                int i = 1;
                for (ThinActivity activity_ : activities)
                {
                    String className = activity_.getName();
                    if(i < activities.length) {
                        className += ",";
                        ++i;
                        className = " "+className;
                    }
                    final TextView textView = createTextView(activity, className);
                    textView.setPadding(0,8,8,8);
                    // Each link captures its own activity_, so tapping it opens
                    // InstanceContainerActivity for that class and passes along the viewed user.
                    textView.setOnClickListener(view -> {
                        Intent switchActivityIntent = new Intent(activity, InstanceContainerActivity.class);
                        switchActivityIntent.putExtra("viewedUser", viewedUser);
                        switchActivityIntent.putExtra("activityId", activity_.getActivityId());
                        activity.startActivity(switchActivityIntent);
                    });
                    textView.setTextColor(activity.getResources().getColor(AppResources.color.accentColor));
                    classSection.addView(textView);
                }
            }
        }
    }

    private static TextView createTextView(Activity activity, String text)
    {
        TextView newTextView = new TextView(activity);
        newTextView.setText(text);
        return newTextView;
    }

    /**
     * Returns false for a null activity and inside InstanceContainerActivity, the screen that the
     * class links open.
     */
    public static boolean onActivityThatRequiresClassName(Activity activity)
    {
        return activity != null && !(activity instanceof InstanceContainerActivity);
    }

    public static void renderInformationHolder(
            InformationViewHolder holder,
            ClassRecyclerInfoItem item)
    {
        holder.newsItemsInformationText.setText(item.text);
        // The progress bar is shown only when the item asks for it. Otherwise it is set to gone,
        // so it takes no space.
        holder.newsItemsLoadingBar.setVisibility(item.showProgressBar ? View.VISIBLE : View.GONE);
    }
}
