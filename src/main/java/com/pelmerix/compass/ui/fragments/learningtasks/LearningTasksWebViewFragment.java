/*
 * Shows the school's mobile learning-tasks page for the viewed user in a WebView and turns
 * messages posted by the page into native task-detail screens. onCreateView binds the views,
 * restores both users from saved state then arguments, and calls setWebViewClient, which sets a
 * cookie, builds the address from the environment scheme, the school domain and the viewed user's
 * id, and loads it. Links on the school host stay in the WebView while others go to the system.
 * The page's script is given a WebviewInterface named "WebView", built with this fragment as its
 * WebviewListener.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.login.LoginReactActivity;
import com.pelmerix.compass.ui.activities.util.CompassWebActivity;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.login.WebviewInterface;
import com.pelmerix.compass.util.login.WebviewListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningTasksWebViewFragment extends BaseFragment implements WebviewListener {
    private User loggedInUser;
    private User viewedUser;
    ProgressBar progressBar;
    WebView web;

    private void getInboundExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loggedInUser = bundle.getParcelable("loggedInUser");
            if (bundle.containsKey("viewedUser")) {
                viewedUser = bundle.getParcelable("viewedUser");
            }
        }
    }

    private void setWebViewClient() {
        String url;
        String fullyQualifiedDomainName = loggedInUser.getSchool().getFqdn();
        // The cookie for the school domain is set before the first load.
        CompassWebActivity.SetCookie(getActivity(), loggedInUser, fullyQualifiedDomainName);
        url = SoftwareEnvironments.getHttpOrHttps(getContext()) + fullyQualifiedDomainName
                + "/mobile/learningtasks/default.aspx/?targetUserId=" + viewedUser.getUserId();
        // The host of the starting address is fixed once and decides which later navigations stay
        // in the WebView.
        final String schoolHost = Uri.parse(url).getHost();
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A same-host http or https link loads in place; anything else, such as another
                // host or a non-web scheme, is offered to another app via ACTION_VIEW, and true is
                // returned in both cases so the WebView never navigates on its own.
                if (isSchoolUrl(url, schoolHost)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // If no app can handle the link, it is only logged and the current page stays.
                    Log.e("LearningTasksWebView", "No application can open " + url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page; after the first load it reveals the WebView and
                // removes the spinner.
                web.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

        WebviewInterface webviewInterface = new WebviewInterface(this);
        web.addJavascriptInterface(webviewInterface, "WebView");
        web.loadUrl(url);
    }

    private static boolean isSchoolUrl(String url, String schoolHost) {
        // Null inputs and addresses without a host count as outside the school; the host match
        // ignores case, and only http and https schemes qualify.
        if (url == null || schoolHost == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return host != null && host.equalsIgnoreCase(schoolHost)
                && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
    }

    public Fragment newInstance(User loggedInUser, User viewedUser) {
        LearningTasksWebViewFragment frag = new LearningTasksWebViewFragment();
        frag.loggedInUser = loggedInUser;
        frag.viewedUser = viewedUser;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(AppResources.layout.fragment_learning_tasks_webview, container, false);
        progressBar = fragment.findViewById(AppResources.id.progress_bar);
        web = fragment.findViewById(AppResources.id.web_compass);

        if (savedInstanceState != null) {
            loggedInUser = savedInstanceState.getParcelable("loggedInUser");
            viewedUser = savedInstanceState.getParcelable("viewedUser");
        }
        // Arguments are read after saved state, so they take precedence when present; loggedInUser
        // must be set before setWebViewClient reads its school.
        getInboundExtras();
        setWebViewClient();

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("loggedInUser", loggedInUser);
        outState.putParcelable("viewedUser", viewedUser);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onWebviewPostMessage(String message) {
        try {
            // Expects an object with a string "eventName" and a "data" object holding an int
            // "taskId" and a string "title"; if any is missing or mistyped, the JSONException is
            // logged and nothing opens.
            JSONObject jsonObject = new JSONObject(message);
            JSONObject data = jsonObject.getJSONObject("data");
            String eventName = jsonObject.getString("eventName");

            Bundle args = new Bundle();
            args.putInt("taskId", data.getInt("taskId"));
            args.putString("title", data.getString("title"));

            // "OpenStudentTaskDetail" in any letter case opens the student detail route; every
            // other event name opens the staff route.
            String initialRoute = eventName.equalsIgnoreCase("OpenStudentTaskDetail") ? "LearningTaskStudentDetail" : "LearningTaskStaffDetail";
            args.putString("initialRoute", initialRoute);

            args.putInt("targetUserId", viewedUser.getUserId());

            // Optional ids are added only when present and readable as ints; otherwise the key is
            // left out of the extras.
            if (data.has("activityId")) {
                try {
                    args.putInt("activityId", data.getInt("activityId"));
                } catch (Exception ex) {
                    // Ignored
                }
            }

            if (data.has("subjectId")) {
                try {
                    args.putInt("subjectId", data.getInt("subjectId"));
                } catch (Exception ex) {
                    // Ignored
                }
            }

            // The detail screen is launched with a component id plus all collected extras.
            Intent intent = new Intent(getContext(), LoginReactActivity.class);
            intent.putExtra("componentId", "TaskDetailScreen");
            intent.putExtras(args);
            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", "Error parsing JSON data: " + e.getMessage());
        }
    }
}
