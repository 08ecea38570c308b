/*
 * Binds a NewsFeedHelper's author image, title, content, post-info and time-ago views, plus two
 * LinearLayouts for activity and attachments, all found by id under one source view. The
 * constructor sets them in order and stops at the first missing or mistyped view. unbind clears
 * all seven fields and may be called only once.
 */
package com.pelmerix.compass.util.helpers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmerix.compass.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsFeedHelper_ViewBinding implements Unbinder {
  /**
   * The helper receiving the views; it is null once unbind has run.
   */
  private NewsFeedHelper target;

  public NewsFeedHelper_ViewBinding(NewsFeedHelper target, View source) {
    this.target = target;

    target.posterImage = Utils.findRequiredViewAsType(source, R.id.image_news_item_author_image, "field 'posterImage'", CircleImageView.class);
    target.titleField = Utils.findRequiredViewAsType(source, R.id.text_news_item_title, "field 'titleField'", TextView.class);
    // The view with this id must be a LinearLayout or a subclass of it, or binding throws.
    target.activitySection = Utils.findRequiredViewAsType(source, R.id.activity_text_view, "field 'activitySection'", LinearLayout.class);
    target.contentField = Utils.findRequiredViewAsType(source, R.id.text_news_item_content, "field 'contentField'", TextView.class);
    target.postInfo = Utils.findRequiredViewAsType(source, R.id.text_news_item_post_attachment_info, "field 'postInfo'", TextView.class);
    target.attachmentListLayout = Utils.findRequiredViewAsType(source, R.id.linear_dialog_attachments, "field 'attachmentListLayout'", LinearLayout.class);
    target.timeAgo = Utils.findRequiredViewAsType(source, R.id.text_news_item_time_ago, "field 'timeAgo'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsFeedHelper target = this.target;
    // Unbinding twice throws rather than nulling fields on an already-cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the helper's references to the bound views, so none of them may
    // be used after unbind.
    target.posterImage = null;
    target.titleField = null;
    target.activitySection = null;
    target.contentField = null;
    target.postInfo = null;
    target.attachmentListLayout = null;
    target.timeAgo = null;
  }
}
