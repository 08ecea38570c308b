/*
 * Shows the image attachments of a news item as a horizontal row of square thumbnails, and opens a
 * full-screen dialog for a tapped image. The constructor keeps only image attachments and builds
 * its own Picasso instance. That instance's OkHttp client sends the user's session cookie and uses
 * one process-wide disk cache. Each bind first loads a small PNG rendition and, if that fails, the
 * full file. Only a successful load tags the view, and only a tagged view lets a tap open
 * NewsFeedFullScreenImageFragment with the full image URL.
 */
package com.pelmerix.compass.ui.adapter.newsfeed;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.news.NewsItemAttachment;
import com.pelmerix.compass.ui.fragments.newsfeed.NewsFeedFullScreenImageFragment;
import com.pelmerix.compass.ui.viewHolders.home.HorizontalAttachmentViewHolder;
import com.pelmerix.compass.util.helpers.ConversionHelper;

import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HorizontalAttachmentAdapter extends RecyclerView.Adapter<HorizontalAttachmentViewHolder> {

    private ArrayList<NewsItemAttachment> newsItemAttachments;
    private FragmentActivity context;
    private User loggedInUser;
    private Picasso pic;
    /**
     * Requested disk cache size: 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private long cacheSize = (5 * 1024 * 1024);
    /**
     * Number of days a cached response may still be used after it goes stale. In the rewritten
     * header, 3 days becomes max-stale=259200 seconds.
     */
    private int maxDays = 3;
    /**
     * One disk cache per directory for the whole process, shared by all adapters.
     */
    private static Cache sharedCache;

    /**
     * Creates the cache lazily in the application's cache directory. The method is synchronized so
     * that two adapters built at the same time cannot open two caches over one directory. Only the
     * first caller's size takes effect, and later sizes are ignored.
     */
    private static synchronized Cache getSharedCache(FragmentActivity context, long size) {
        if (sharedCache == null) {
            sharedCache = new Cache(context.getApplicationContext().getCacheDir(), size);
        }
        return sharedCache;
    }

    public HorizontalAttachmentAdapter(ArrayList<NewsItemAttachment> newsItemAttachments, FragmentActivity context, final User user, Picasso pic) {
        // Filter out non images
        ArrayList<NewsItemAttachment> images = new ArrayList<NewsItemAttachment>();
        // Non-image attachments are dropped here, so positions in this adapter count only images;
        // for example, attachments [pdf, jpg, png] give two items.
        for (NewsItemAttachment item: newsItemAttachments
             ) {
            if(item.isImage()){
              images.add(item);
            }
        }

        this.newsItemAttachments = images;
        this.context = context;
        this.loggedInUser = user;

        // Create an instance of OkHttpClient
        final OkHttpClient httpClient = new OkHttpClient();

        httpClient.setCache(getSharedCache(context, cacheSize));
        // Runs on every request made through this Picasso instance's client.
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The session cookie is read from the user on each request, so images that need a
                // logged-in session can be fetched.
                final Request newRequest = chain.request().newBuilder()
                        .addHeader("Cookie", user.getSessionCookie())
                        .build();

                final Response response = chain.proceed(newRequest);
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(maxDays, TimeUnit.DAYS)
                        .build();

                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        });

        this.pic = new Picasso.Builder(context)
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                        // Failures are only logged here. The fallback to the full image is handled
                        // by the Callback passed in onBindViewHolder.
                        e.printStackTrace();
                    }
                })
                .downloader(new OkHttpDownloader(httpClient))
                .build();
    }

    @Override
    public HorizontalAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newsfeed_attachment_layout, parent, false);
        return new HorizontalAttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HorizontalAttachmentViewHolder holder, int position) {
        final NewsItemAttachment newsItemAttachment = newsItemAttachments.get(position);

        // Every stored item passed isImage in the constructor, so this branch runs for each
        // position.
        if(newsItemAttachment.isImage()){
            final int imageHeightWidth = ConversionHelper.convertDpToPixel(100, context);

            // Both URLs join the scheme chosen by SoftwareEnvironments, the school's host and the
            // asset id. The first is a PNG thumbnail rendition and the second is the full file
            // download.
            final String thumbnailUrl = SoftwareEnvironments.getHttpOrHttps(context) + loggedInUser.getSchool().getFqdn() + "/ImageDownloadA/1/" + newsItemAttachment.getAssetId() + ".png";
            final String imageUrl = SoftwareEnvironments.getHttpOrHttps(context) + loggedInUser.getSchool().getFqdn() + "/services/FileDownload/FileRequestHandler?FileDownloadType=1&file=" + newsItemAttachment.getAssetId();

            // Fixes the view to a square with sides of imageHeightWidth pixels.
            LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(imageHeightWidth, imageHeightWidth);

            holder.attachmentImageView.setLayoutParams(layoutParams);

            // Set on click listener
            holder.attachmentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is true only after a load has succeeded, so taps on the loading
                    // placeholder do nothing.
                    if(v.getTag() != null && ((Boolean) v.getTag())){
                        // The dialog gets this adapter's Picasso instance, so the full image is
                        // fetched with the same cookie and cache.
                        NewsFeedFullScreenImageFragment frag = new NewsFeedFullScreenImageFragment(pic);

                        Bundle bundle = new Bundle();
                        bundle.putString("imageUrl", imageUrl);
                        frag.setArguments(bundle);

                        FragmentManager fragmentManager = context.getSupportFragmentManager();
                        frag.show(fragmentManager, "");
                    }
                }
            });

            // Load the thumbnail, falling back to the full image
            holder.attachmentImageView.setTag(false);
            // Loads the thumbnail at imageHeightWidth pixels wide; a height of 0 lets Picasso keep
            // the aspect ratio. The false tag set just before stops a true tag left on a recycled
            // holder from enabling taps while this load runs.
            pic.load(thumbnailUrl)
                    .placeholder(R.drawable.loading_image)
                    .resize(imageHeightWidth, 0)
                    .into(holder.attachmentImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Marks the view as holding a loaded image, which enables the tap
                            // handler.
                            holder.attachmentImageView.setTag(true);
                        }

                        @Override
                        public void onError() {
                            // Problem loading thumbnail - download full image instead
                            pic.load(imageUrl)
                                    .placeholder(R.drawable.loading_image)
                                    .resize(imageHeightWidth, 0)
                                    .into(holder.attachmentImageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // As on the thumbnail path, a tap may open the
                                            // full-screen view only from this point on.
                                            holder.attachmentImageView.setTag(true);
                                        }

                                        @Override
                                        public void onError() {
                                            // Do nothing - the placeholder stays in place
                                        }
                                    });

                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the image attachments kept by the constructor.
        return newsItemAttachments.size();
    }
}
