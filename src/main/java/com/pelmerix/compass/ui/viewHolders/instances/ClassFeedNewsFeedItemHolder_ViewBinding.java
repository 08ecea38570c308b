/*
 * Connects a class news-feed item's views to a ClassFeedNewsFeedItemHolder: the author picture,
 * the title, the content, the time-ago and attachment texts, an activity section, and the
 * attachment list and its container. unbind reverses this by nulling the same eight fields and
 * dropping the target.
 */
package com.pelmerix.compass.ui.viewHolders.instances;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClassFeedNewsFeedItemHolder_ViewBinding implements Unbinder {
  private ClassFeedNewsFeedItemHolder target;

  /**
   * Each lookup needs the view to exist under source and to be an instance of the class passed.
   * The quoted string is used only to name the field in the resulting error.
   */
  public ClassFeedNewsFeedItemHolder_ViewBinding(ClassFeedNewsFeedItemHolder target, View source) {
    this.target = target;

    // The author picture must be a CircleImageView, not a plain ImageView, or this lookup throws.
    target.authorImage = Utils.findRequiredViewAsType(source, R.id.image_class_news_item_author_image, "field 'authorImage'", CircleImageView.class);
    target.newsItemTitle = Utils.findRequiredViewAsType(source, R.id.class_text_news_item_title, "field 'newsItemTitle'", TextView.class);
    target.attachmentInfo = Utils.findRequiredViewAsType(source, R.id.class_text_news_item_post_attachment_info, "field 'attachmentInfo'", TextView.class);
    target.newsItemContent = Utils.findRequiredViewAsType(source, R.id.text_class_news_item_content, "field 'newsItemContent'", TextView.class);
    target.activitySection = Utils.findRequiredViewAsType(source, R.id.class_activity_text_view, "field 'activitySection'", LinearLayout.class);
    // The attachment RecyclerView and the attachments LinearLayout are both required, so a layout
    // without them cannot be bound here, even for a post that has no attachments.
    target.attachmentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.class_news_feed_scroll_attachment_thumbs, "field 'attachmentsRecyclerView'", RecyclerView.class);
    target.attachmentsLayout = Utils.findRequiredViewAsType(source, R.id.linear_dialog_attachments, "field 'attachmentsLayout'", LinearLayout.class);
    target.newsItemTimeAgo = Utils.findRequiredViewAsType(source, R.id.text_class_news_item_time_ago, "field 'newsItemTimeAgo'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassFeedNewsFeedItemHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorImage = null;
    target.newsItemTitle = null;
    target.attachmentInfo = null;
    target.newsItemContent = null;
    target.activitySection = null;
    target.attachmentsRecyclerView = null;
    target.attachmentsLayout = null;
    target.newsItemTimeAgo = null;
  }
}
