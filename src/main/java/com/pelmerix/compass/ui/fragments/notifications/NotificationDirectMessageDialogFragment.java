/*
 * Shows a direct message in a dialog. The factory stores the message's HTML body in the fragment
 * arguments under "content_html". After the layout is inflated, that HTML is rendered into the
 * description view under a fixed "Direct Message" title.
 */
package com.pelmerix.compass.ui.fragments.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.R;

public class NotificationDirectMessageDialogFragment extends DialogFragment {

    public NotificationDirectMessageDialogFragment() {
        // Required empty public constructor
    }

    private TextView contentHtml;

    /**
     * The HTML goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, rather than into a field. onViewCreated reads it back from there.
     */
    public static NotificationDirectMessageDialogFragment newInstance(String contentHtml) {
        NotificationDirectMessageDialogFragment fragment = new NotificationDirectMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("content_html", contentHtml);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notification_direct_message_detail, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView) view.findViewById(R.id.notification_title);
        contentHtml = (TextView) view.findViewById(R.id.notification_description);

        // Bundle.getString with a default gives an empty string when the key is missing or its
        // value is null, so the dialog then shows an empty body. Legacy mode separates block-level
        // HTML elements with blank lines.
        String htmlText = getArguments().getString("content_html", "");
        contentHtml.setText(HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        title.setText("Direct Message");
    }
}
