/*
 * Shows a single news item in a full-width, untitled dialog. The item is set by newInstance and
 * the permission callback by setPermissionListener. onCreateView reads the user from preferences
 * and hands the item, layout and callback to NewsFeedHelper, which fills the view. Pausing clears
 * each attachment's download id, and starting again redraws the view.
 */
package com.pelmerix.compass.ui.fragments.newsfeed;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.news.NewsItemAttachment;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.helpers.NewsFeedHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class NewsItemDialogFragment extends BaseDialogFragment {

    private NewsItem newsItem;
    private View view;
    private PermissionGrantedCallback permissionListener;

    /**
     * The item is stored on the new instance directly rather than in arguments, and onCreateView
     * and onPause both read it from this field.
     */
    public NewsItemDialogFragment newInstance(NewsItem newsItem) {
        NewsItemDialogFragment f    = new NewsItemDialogFragment();
        f.newsItem                  = newsItem;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window =  dialog.getWindow();
        // The window and the content frame are null-checked before use. The title feature is
        // requested here because it must come before any content is set.
        if(window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            FrameLayout layout = window.findViewById(android.R.id.content);
            //get the size of the screen
            DisplayMetrics metrics = new DisplayMetrics();
            // widthPixels is the display width in pixels, used as the frame's minimum width so the
            // dialog spans the screen.
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if(layout != null)
                layout.setMinimumWidth(metrics.widthPixels);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(AppResources.layout.fragment_news_feed_item_dialog, container, false);

        if(getActivity() == null) {
            return view;
        }

        //get the user data
        User user = new PreferencesManager(getActivity()).getUserFromPrefs();

        // With no item given, the dialog is dismissed.
        if(newsItem == null) {
            dismiss();
        }

        NewsFeedHelper newsFeedHelper   = new NewsFeedHelper();
        // permissionListener is read at this point, so setPermissionListener has to be called
        // before the view is created. If it is not, null is passed on.
        newsFeedHelper.setPermissionListener(permissionListener);
        newsFeedHelper.setNewsItem(getActivity(), view, newsItem, user, true);
        return view;
    }

    @Override
    public void onPause() {
        // Runs on every pause, before the superclass pause, and sets the download id of each
        // attachment of the shown item to 0.
        for(NewsItemAttachment attachment: newsItem.getAttachments()) {
            //reset the current download id
            attachment.setDownloadId(0L);
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        //redraw the view
        view.invalidate();
    }

    /**
     * Has to be called before onCreateView, because the listener is only handed to NewsFeedHelper
     * there.
     */
    public void setPermissionListener(PermissionGrantedCallback permissionListener) {
        this.permissionListener = permissionListener;
    }
}
