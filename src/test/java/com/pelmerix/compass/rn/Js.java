package com.pelmerix.compass.rn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.server.SchoolServer;
import com.pelmerix.compass.ui.activities.login.LoginReactActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.NativeModules.Linking;
import com.pelmerix.compass.util.SchoolConfig;
import com.pelmerix.compass.util.managers.api.LoginApi;

import android.content.Intent;

import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.pushnotifications.RegistrationIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plays the JavaScript side of the React Native screens: the web login page and native-module calls. */
final class Js {

    private Js() {
    }

    /** What the "LoginPage" web login ends with: the session cookie and the user it signed in. */
    static String[] webLogin(SchoolServer server, String username, String password) throws Exception {
        HttpURLConnection auth = post(server, "/services/admin.svc/AuthenticateUserCredentials",
                "{\"schoolId\":\"riverside\",\"username\":\"" + username + "\",\"password\":\"" + password + "\"}", null);
        auth.getInputStream().readAllBytes();
        String cookie = auth.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection details = post(server, "/services/mobile.svc/GetMobilePersonalDetails", "\"\"", cookie);
        JsonObject d = JsonParser.parseString(new String(details.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject gmr = JsonParser.parseString(d.get("d").getAsString()).getAsJsonObject();
        return new String[] {cookie.substring("ASP.NET_SessionId=".length()), gmr.get("data").toString()};
    }

    private static HttpURLConnection post(SchoolServer server, String path, String body, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    /** The single-school web login from the launcher's login screen: school details, the
     * "LoginPage" container, then JS hands the session to Linking.loginFromReact. */
    static LoginReactActivity openLoginPage() {
        ReactBaseActivity.mReactInstanceManager = null; // a new process: the app keeps its RN instance in a static field
        Activity first = AppRun.launch();
        LoginApi api = new LoginApi(first, true);
        api.setSchoolDetailListener(SchoolConfig.schoolDetailListener(first));
        api.getSchoolDetails(first, "http://unused.example", AppRun.SCHOOL);
        AppRun.waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        LoginReactActivity page = (LoginReactActivity) AppRun.follow(first);
        AppRun.idle();
        return page;
    }

    /** Signs in through the web login page and lands where the app lands ("BottomNavigation"). */
    static ReactBaseActivity signIn(SchoolServer server, String username, String password) throws Exception {
        return logIn(openLoginPage(), server, username, password);
    }

    /** Signs another account in through the web login page opened from the current screen. */
    static ReactBaseActivity addAccount(SchoolServer server, Activity from, String username, String password) throws Exception {
        SchoolConfig.openLoginWebView(new PreferencesManager(from).getUserFromPrefs().getSchool(), from);
        AppRun.idle();
        LoginReactActivity page = (LoginReactActivity) AppRun.follow(from);
        AppRun.idle();
        return logIn(page, server, username, password);
    }

    /** The web login page signs the person in and hands the session to the app, which goes on. */
    private static ReactBaseActivity logIn(LoginReactActivity page, SchoolServer server, String username, String password) throws Exception {
        String[] session = webLogin(server, username, password);
        module(page.getReactInstanceManager(page, null).getCurrentReactContext(), Linking.class).loginFromReact(session[0], session[1]);
        AppRun.idle();
        ReactBaseActivity home = (ReactBaseActivity) AppRun.follow(page);
        AppRun.idle();
        return home;
    }

    /** Push registration for the current user, as LoginHelper starts it once Play services are found
     * (Robolectric has none, so the app skips it): the app's RegistrationIntentService, run as Android runs it. */
    static void registerPush() {
        Intent service = new Intent(RuntimeEnvironment.getApplication(), RegistrationIntentService.class)
                .putExtra(RegistrationIntentService.CurrentUser, new PreferencesManager(RuntimeEnvironment.getApplication()).getUserFromPrefs());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
    }

    /** Calls a @ReactMethod by name, as the bridge does. */
    static void call(NativeModule module, String name, Object... args) throws Exception {
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(module, args);
                AppRun.idle();
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The names of the events native code sent to JS on the shared runtime. */
    static java.util.List<String> events() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, Object> e : ReactBaseActivity.mReactInstanceManager.getCurrentReactContext().getEmittedEvents()) {
            names.add(e.getKey());
        }
        return names;
    }

    static <T extends NativeModule> T module(ReactContext context, Class<T> type) {
        return context.getNativeModule(type);
    }

    /** A module of the shared runtime that hosts every RN screen after login. */
    static <T extends NativeModule> T module(Class<T> type) {
        return module(ReactBaseActivity.mReactInstanceManager.getCurrentReactContext(), type);
    }
}
