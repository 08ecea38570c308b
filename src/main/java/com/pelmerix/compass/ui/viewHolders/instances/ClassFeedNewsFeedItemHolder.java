/*
 * Caches the views of one news post in the class feed: a circular author picture from the
 * CircleImageView library, the title, content and time-ago text, an activity section, and an
 * attachments area holding an info line and a nested RecyclerView of attachment thumbnails. Views
 * are looked up once in the constructor, and the holder registers itself for clicks on the whole
 * row.
 */
package com.pelmerix.compass.ui.viewHolders.instances;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClassFeedNewsFeedItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface ClickListener { void itemClicked(View view, int position); }

    public CircleImageView authorImage;
    public TextView newsItemTitle;
    public TextView attachmentInfo;
    public TextView newsItemContent;
    public TextView newsItemTimeAgo;
    public LinearLayout activitySection;
    public LinearLayout attachmentsLayout;
    /**
     * A nested list inside this row; it shows no thumbnails until the binding code gives it a
     * layout manager and an adapter.
     */
    public RecyclerView attachmentsRecyclerView;

    public ClassFeedNewsFeedItemHolder(View itemView) {

        super(itemView);
        this.authorImage = (CircleImageView) itemView.findViewById(AppResources.id.image_class_news_item_author_image);
        this.newsItemTitle = (TextView) itemView.findViewById(AppResources.id.class_text_news_item_title);
        this.attachmentInfo = (TextView) itemView.findViewById(AppResources.id.class_text_news_item_post_attachment_info);
        this.newsItemContent = (TextView) itemView.findViewById(AppResources.id.text_class_news_item_content);
        // Cast to LinearLayout, so the view under this id must be a LinearLayout or a subclass, or
        // construction throws.
        this.activitySection = (LinearLayout) itemView.findViewById(AppResources.id.class_activity_text_view);
        this.attachmentsRecyclerView = (RecyclerView) itemView.findViewById(AppResources.id.class_news_feed_scroll_attachment_thumbs);
        this.attachmentsLayout = (LinearLayout) itemView.findViewById(AppResources.id.linear_dialog_attachments);
        this.newsItemTimeAgo = (TextView) itemView.findViewById(AppResources.id.text_class_news_item_time_ago);


        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
