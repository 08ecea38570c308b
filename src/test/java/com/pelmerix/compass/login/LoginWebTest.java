/*
 * Each test reaches a WebView-backed screen, either from the school's login page or by starting
 * the activity directly, and asserts the URL its WebView was told to load. The flow then carries
 * on through the app's hooks. Those are the JavaScript interface, the WebViewClient callbacks, the
 * HTTP auth prompt and the sign-in-again dialog. Requests the page would make are sent through
 * Web, and their cookie is copied into CookieManager. Results are read from started intents,
 * PreferencesManager, and later requests to the local server. The expired-session test replaces
 * the server with a new one on the same port.
 */
package com.pelmerix.compass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.server.SchoolServer;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.util.CompassPolicyWebActivity;
import com.pelmerix.compass.ui.activities.util.CompassWebActivity;
import com.pelmerix.compass.util.login.WebviewInterface;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The web sign-in pages, the expired session and the school's web pages.
 * Robolectric's WebView loads no page, so each test plays the page's part: it sends what the page's
 * form sends, keeps the cookie the reply sets as the WebView would, and calls the app's page hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWebTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();
    private String site;

    @Before
    public void startServer() throws Exception {
        site = "http://" + local.server.address();
    }

    /** The one-time-code page signs the person in and posts SUCCESS; the app goes on into the app. */
    @Test
    public void signInWithOneTimeCode() throws Exception {
        Activity login = AppRun.chooseSchool(AppRun.SCHOOL);
        login.findViewById(R.id.sign_in_OTP).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        Activity otp = AppRun.start(request);
        WebView web = otp.findViewById(R.id.web_view_login_with_otp);
        assertEquals(site + "/Portal/LoginWithOTP.aspx", shadowOf(web).getLastLoadedUrl());

        String mail = Web.mail(local.server, "/Portal/LoginWithOTP.aspx", "username=tbrown");
        // Keeps only the digits that follow the code label in the mail; (?s) lets .* run across
        // line breaks in the body.
        String code = mail.replaceAll("(?s).*code for tbrown: (\\d+).*", "$1");
        Web.form(local.server, "/Portal/LoginWithOTP.aspx", "username=tbrown&code=" + code);
        // The session cookie from the form reply is placed in CookieManager under the page's URL
        // before SUCCESS is posted, matching what the WebView would hold after the real page.
        CookieManager.getInstance().setCookie(site + "/Portal/LoginWithOTP.aspx", Web.cookie);
        ((WebviewInterface) shadowOf(web).getJavascriptInterface("WebView")).postMessage("SUCCESS");

        assertTrue(otp.isFinishing());
        // The one-time-code screen ends with a result; passing that result back to the login
        // activity lets the login screen continue from where it started the request.
        shadowOf(login).receiveResult(request, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        AppRun.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = AppRun.follow(login);
        assertEquals("tbrown", LoginJobsTest.reactRoot(home).getAppProperties().getString("username"));
    }

    /** SAML page asks for sign-in, the app's prompt answers, the page starts at the school's home with the cookie. */
    @Test
    public void signInThroughSaml() throws Exception {
        Activity login = AppRun.chooseSchool(AppRun.SCHOOL);
        login.findViewById(R.id.image_saml).performClick();
        Activity saml = AppRun.start(shadowOf(login).getNextStartedActivity());
        WebView web = saml.findViewById(R.id.web_saml);
        assertEquals(site + "/login.aspx?mobileSamlLogin=true", shadowOf(web).getLastLoadedUrl());

        // Collects the username and password the app's prompt passes to proceed, so the test can
        // send them itself.
        String[] answered = new String[2];
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, new HttpAuthHandler() {
            @Override
            public boolean useHttpAuthUsernamePassword() {
                return false;
            }

            @Override
            public void proceed(String username, String password) {
                answered[0] = username;
                answered[1] = password;
            }
        }, local.server.address(), AppRun.SCHOOL);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.edit_username)).setText("tbrown");
        ((EditText) prompt.findViewById(R.id.edit_password)).setText("Staff#2024");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Sends the answered credentials with basic auth as the page would; the reply's cookie is
        // then used at the school home URL.
        Web.basic(local.server, "/login.aspx?mobileSamlLogin=true", answered[0], answered[1]);
        String home = site + "/mobile/default.aspx";
        CookieManager.getInstance().setCookie(home, Web.cookie);
        // A page start at the school's mobile home is reported with that cookie in place; the app
        // answers by starting HomeActivity and saving the account.
        shadowOf(web).getWebViewClient().onPageStarted(web, home, null);

        AppRun.waitUntil(() -> shadowOf(saml).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(saml).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("tbrown", new PreferencesManager(saml).getSavedAccountsFromPrefs().getUsers().get(0).getUsername());
    }

    /** The forgot-password page is opened for the school and closes when its sign-in link is followed. */
    @Test
    public void forgotPassword() throws Exception {
        Activity login = AppRun.chooseSchool(AppRun.SCHOOL);
        login.findViewById(R.id.forgot_password).performClick();
        Activity forgot = AppRun.start(shadowOf(login).getNextStartedActivity());
        WebView web = forgot.findViewById(R.id.web_view_forgot_password);
        assertEquals(site + "/Portal/ForgotPassword.aspx", shadowOf(web).getLastLoadedUrl());

        assertTrue(Web.mail(local.server, "/Portal/ForgotPassword.aspx", "username=tbrown").contains("temporary password for tbrown"));
        // Following a link to the sign-in page is what finishes the forgot-password screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(site + "/login.aspx"));

        assertTrue(forgot.isFinishing());
        // Asking for a temporary password makes the server refuse the old one.
        assertFalse(Web.accepts(local.server, "tbrown", "Staff#2024"));
    }

    /** The server has restarted, so the session is gone; the sign-in-again dialog renews it and the app goes on. */
    @Test
    public void expiredSessionAsksToSignInAgain() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        int port = local.server.port();
        // Restarting on the same port keeps the saved school address valid while dropping every
        // session, so the stored cookie is now expired.
        local.server.stop();
        local.server = SchoolServer.start(port);
        String expired = new PreferencesManager(AppRun.context()).getUserFromPrefs().getSessionCookie();

        FragmentActivity web = (FragmentActivity) AppRun.start(new Intent(AppRun.context(), CompassWebActivity.class));
        AppRun.waitUntil(() -> web.getSupportFragmentManager().findFragmentByTag("AuthDialog") != null);
        // After the fragment is found, idle runs again so that its dialog exists before getDialog
        // is read.
        AppRun.idle();
        Dialog dialog = ((DialogFragment) web.getSupportFragmentManager().findFragmentByTag("AuthDialog")).getDialog();
        // The dialog is filled in with the saved username; only the password is typed.
        assertEquals("tbrown", ((EditText) dialog.findViewById(R.id.edit_username)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("Staff#2024");
        dialog.findViewById(R.id.text_login).performClick();

        AppRun.waitUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(web).peekNextStartedActivity().getComponent().getClassName());
        String renewed = new PreferencesManager(web).getUserFromPrefs().getSessionCookie();
        // The renewed cookie differs from the expired one, and the server recognises it as the
        // signed-in user.
        assertNotEquals(expired, renewed);
        assertTrue(Web.json(local.server, "/services/mobile.svc/TestAuth", "\"\"", renewed).contains("tbrown"));
    }

    /** The school site opens signed in: the WebView carries the session id of the stored cookie. */
    @Test
    public void openSchoolSiteSignedIn() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        String cookie = new PreferencesManager(AppRun.context()).getUserFromPrefs().getSessionCookie();

        Activity activity = AppRun.start(new Intent(AppRun.context(), CompassWebActivity.class));

        WebView web = activity.findViewById(R.id.web_compass);
        assertEquals(site, shadowOf(web).getLastLoadedUrl());
        // Only the name=value part before the first ';' is compared, since CookieManager returns
        // cookies without their attributes.
        assertEquals(cookie.split(";")[0], CookieManager.getInstance().getCookie(site));
    }

    /** The privacy policy page opens. */
    @Test
    public void privacyPolicyOpens() {
        Activity activity = AppRun.start(new Intent(AppRun.context(), CompassPolicyWebActivity.class));

        WebView web = activity.findViewById(R.id.web);
        assertEquals("https://www.vendor.example/policy/", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Builds a main-frame GET request with a user gesture for the given URL, the minimum that
     * shouldOverrideUrlLoading is given here.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
