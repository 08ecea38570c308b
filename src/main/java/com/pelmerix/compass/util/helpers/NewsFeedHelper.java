/*
 * Binds one news item into a given row or dialog view and returns that same view. setNewsItem
 * looks up the child views and fills in the poster image, the class section, the title, the HTML
 * content, the date and the attachment summary. In list mode the content is clipped to four lines,
 * and tapping the row opens a NewsItemDialogFragment for the same item. In dialog mode each
 * attachment gets a tappable row that either opens its URL or starts a FileDownloader. The helper
 * itself is the download listener, so progress and completion come back through FileDownloader's
 * static handlers, using the activity saved by the latest bind.
 */
package com.pelmerix.compass.util.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.news.NewsItemAttachment;
import com.pelmerix.compass.ui.fragments.newsfeed.NewsItemDialogFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.fileutil.FileDownloader;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Class to help display news feed items
 */
public class NewsFeedHelper implements FileDownloader.OnDownloadListener {

    /**
     * Replaced on every setNewsItem call. If one helper binds several rows, download callbacks use
     * the activity from the most recent bind.
     */
    private Activity activity;

    /**
     * These view fields are overwritten on every bind, so they only ever point at the views of the
     * last row bound.
     */
    CircleImageView posterImage;
    TextView titleField;
    LinearLayout activitySection;
    TextView contentField;
    LinearLayout attachmentListLayout;
    TextView postInfo;
    TextView timeAgo;

    private PermissionGrantedCallback permissionListener;


    /**
     * Called by the FileDownloader registered below when a download ends. The error and the tapped
     * attachment row are passed on to the shared handler.
     */
    @Override
    public void onDownloadFinished(String error, View downloadButton) {
        FileDownloader.handleFileDownloadEvent(activity, error, downloadButton);
    }

    /**
     * Forwards download progress for the tapped attachment row so the shared handler can update
     * that row.
     */
    @Override
    public void onProgressUpdated(int progress, View downloadButton) {
        FileDownloader.updateDownloadProgress(progress, downloadButton);
    }

    /**
     * The view must contain every id looked up below, and loggedInUser must have a school with
     * attributes. A null item is the only case where nothing is bound.
     */
    public View setNewsItem(FragmentActivity activity, View convertView, final NewsItem newsItem, final User loggedInUser, boolean isInDialog) {

        posterImage = convertView.findViewById(R.id.image_news_item_author_image);
        titleField = convertView.findViewById(R.id.text_news_item_title);
        activitySection = convertView.findViewById(R.id.activity_text_view);
        contentField = convertView.findViewById(R.id.text_news_item_content);
        postInfo = convertView.findViewById(R.id.text_news_item_post_attachment_info);
        attachmentListLayout = convertView.findViewById(R.id.linear_dialog_attachments);
        timeAgo = convertView.findViewById(R.id.text_news_item_time_ago);

        this.activity = activity;

        // The views were already looked up and the activity saved, so a null item leaves the view
        // showing whatever it held before.
        if (newsItem == null)
            return convertView;

        // The avatar is shown only when the school enables profile images. The URL is the scheme
        // plus the school's domain plus the item's relative image path, with a placeholder shown
        // while it loads.
        if (loggedInUser.getSchool().getAttributes().newsFeedShowProfileImages) {
            posterImage.setVisibility(View.VISIBLE);
            if (newsItem.getUserImageUrl() != null) {
                Picasso.with(activity)
                        .load(SoftwareEnvironments.getHttpOrHttps(activity) + loggedInUser.getSchool().getFqdn() + newsItem.getUserImageUrl()).placeholder(R.drawable.temp_image)
                        .noFade().into(posterImage);
            } else {
                Picasso.with(activity).load(R.drawable.temp_image).into(posterImage);
            }

        } else {
            posterImage.setVisibility(View.GONE);
        }

        // The class section is filled in only on activities that ClassFeedHelper says need a class
        // name; elsewhere activitySection is left untouched.
        if (ClassFeedHelper.onActivityThatRequiresClassName(activity)) {
            ClassFeedHelper.bindTheClassSection(activity, loggedInUser, activitySection, newsItem);
        }

        titleField.setText(newsItem.getTitle());

        // The dialog shows the full text, while list rows stop at four lines and end with an
        // ellipsis.
        if (isInDialog) {
            contentField.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentField.setMaxLines(4);
            contentField.setEllipsize(TextUtils.TruncateAt.END);
        }

        contentField.setText(Html.fromHtml(newsItem.getContentHtml()));
        // Without this movement method, links produced from the HTML would be displayed but could
        // not be tapped.
        contentField.setMovementMethod(new LinkMovementMethod());

        timeAgo.setText(newsItem.getDisplayDate());

        // Counts image attachments only; the thumbnail strip is shown when at least one attachment
        // is an image.
        int attachmentImages = 0;
        for (NewsItemAttachment attachment : newsItem.getAttachments()) {
            if (attachment.isImage()) {
                attachmentImages++;
            }
        }

        View scrollViewImageThumbs = convertView.findViewById(R.id.scroll_attachment_thumbs);
        if (attachmentImages == 0) {
            scrollViewImageThumbs.setVisibility(View.GONE);
        } else {
            scrollViewImageThumbs.setVisibility(View.VISIBLE);
        }


        if (newsItem.getAttachments() != null && newsItem.getAttachments().size() > 0) {
            // For example, one attachment gives "1 attachment" and three give "3 attachments".
            postInfo.setText(String.format("%s attachment%s", newsItem.getAttachments().size(), newsItem.getAttachments().size() > 1 ? "s" : ""));

            // Attachment rows are built only in the dialog; list rows show just the count text.
            if (isInDialog == true) {
                attachmentListLayout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(activity);
                for (final NewsItemAttachment attachment : newsItem.getAttachments()) {

                    View layout = inflater.inflate(R.layout.generic_attachment_item, null);
                    TextView titleField = layout.findViewById(R.id.text_attachment_name);
                    ImageView downloadCompleteIcon = layout.findViewById(R.id.image_download_complete);

                    titleField.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    titleField.setSingleLine(true);

                    titleField.setText(attachment.getName());
                    downloadCompleteIcon.setVisibility(View.INVISIBLE);

                    // An attachment with a URL opens in whatever app handles ACTION_VIEW.
                    // Otherwise it is downloaded by original file name and asset id, using the
                    // school domain and the session cookie.
                    layout.setOnClickListener(view -> {

                        if (attachment.getUrl() != null) {

                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(attachment.getUrl())));

                        } else {
                            // Disabling the row stops its click listener from firing again, so
                            // repeated taps do not start a second download while this one runs.
                            view.setEnabled(false);

                            FileDownloader downloader = new FileDownloader(activity, loggedInUser.getSchool().getFqdn(), loggedInUser.getSessionCookie(), view, permissionListener);
                            downloader.setOnDownloadFinishedListener(this);
                            downloader.downloadNewsFeedAttachment(attachment.getOriginalFileName(), attachment.getAssetId());
                        }
                    });

                    attachmentListLayout.addView(layout);

                }
            }
        } else {
            // Clears the count so a reused view does not keep the previous item's attachment text.
            postInfo.setText("");
        }


        // Only list rows open the dialog. The dialog gets the same permission listener so its
        // attachment downloads can ask for permissions.
        if (!isInDialog) {
            convertView.setOnClickListener(view -> {

                NewsItemDialogFragment dialogFragment = new NewsItemDialogFragment().newInstance(newsItem);
                dialogFragment.setPermissionListener(permissionListener);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

                transaction.add(dialogFragment, null);
                // Allowing state loss lets the dialog open even after the activity has saved its
                // state, though the dialog will not be restored afterwards.
                transaction.commitAllowingStateLoss();
            });
        }


        return convertView;
    }

    /**
     * The listener is read when a row or attachment is tapped, not when the view is bound, so
     * setting it after binding still takes effect.
     */
    public void setPermissionListener(PermissionGrantedCallback permissionListener) {
        this.permissionListener = permissionListener;
    }
}
