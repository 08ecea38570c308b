package com.pelmerix.compass.util.managers;

import X5.r_2;
import X5.s_2;
import X5.t_2;
import X5.u_2;
import X5.v_2;
import X5.x_2;
import X5.y_2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.loginV2.AuthenticationDialogFragmentManager;
import com.pelmerix.compass.util.CompassGsonConverter;
import com.pelmerix.compass.util.managers.api.CompassApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.client.OkClient;

public abstract class ApiManager {
    /**
     * Every constructor replaces this shared static field. Adapters built later wrap whichever
     * client the most recent ApiManager set up, including its interceptors.
     */
    private static t_2 client;
    protected CompassApi compassApi;
    protected Context context;
    protected PreferencesManager prefs;

    protected User user;

    public ApiManager(Context context) {
        this(context, false);
    }

    public ApiManager(Context context, boolean skipUserSetup) {

        // With a null context the instance keeps null context, prefs and compassApi, so callers
        // must not use it for requests.
        if (context == null) {
            return;
        }

        this.context = context;
        this.prefs = new PreferencesManager(context);

        // Only HTTP/1.1 is offered.
        ArrayList<u_2> protocols = new ArrayList <u_2>();
        protocols.add(u_2.HTTP_1_1);

        ApiManager.client = new t_2();

        ApiManager.client.E().add(new AuthenticationInterceptor());
        // Adds cpsdid=<device id> to each request's Cookie header. For example, "a=1" becomes
        // "a=1;cpsdid=<id>".
        ApiManager.client.E().add(new r_2()
        {
            @Override
            public x_2 intercept(a_2 chain) throws IOException {
                try
                {
                    v_2 request = chain.h();
                    String cookie = request.h("Cookie");
                    String cpsdidCookie = String.format("cpsdid=%s", PreferencesManager.getInstance(context).getDeviceIdFromPrefs());

                    if (cookie != null) {
                        cookie = String.format("%s;%s", cookie, cpsdidCookie);
                    }
                    else {
                        cookie = cpsdidCookie;
                    }


                    v_2 _request = request.n()
                            .l("Cookie")
                            .f("Cookie", cookie)
                            .g();

                    return chain.b(_request);

                }
                catch (Exception e)
                {
                    return chain.b(chain.h());
                }
            }
        });

        ApiManager.client.L(90, TimeUnit.SECONDS);
        ApiManager.client.N(90, TimeUnit.SECONDS);
        ApiManager.client.M(protocols);

        // compassApi is built only when user setup runs and a user is stored in prefs. Otherwise
        // it stays null.
        if (!skipUserSetup) {
            this.user = this.prefs.getUserFromPrefs();
            if (this.user == null) {
                return;
            }
            this.compassApi = this.getRestAdapter(this.user.getSchool().getFqdn());
        }
    }

    public ApiManager(Context context, User user) {
        this(context, user, true);
    }

    /**
     * Unlike the Context-only constructors, this one adds no device-id cookie interceptor. The
     * authentication interceptor is added only when asked.
     */
    public ApiManager(Context context, User user, boolean useAuthInterceptor) {

        this.context = context;

        this.prefs = new PreferencesManager(context);

        ArrayList<u_2> protocols = new ArrayList <u_2>();
        protocols.add(u_2.HTTP_1_1);

        ApiManager.client = new t_2();

        if (useAuthInterceptor) {
            ApiManager.client.E().add(new AuthenticationInterceptor());
        }
        ApiManager.client.L(90, TimeUnit.SECONDS);
        ApiManager.client.N(90, TimeUnit.SECONDS);
        ApiManager.client.M(protocols);

        // The user must come from the argument or from prefs, because the school's fqdn is read
        // below without a null check.
        if (user == null)
        {
            this.user = this.prefs.getUserFromPrefs();
        }
        else
        {
            this.user = user;
        }
        this.compassApi = this.getRestAdapter(this.user.getSchool().getFqdn());
    }

    /**
     * Field initializers run before constructor bodies, so this is ready when a constructor calls
     * getRestAdapter. It reads context only when a request is sent.
     */
    private final RequestInterceptor requestInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {

            String versionName = "Unknown";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The version code is sent, not the version name. For example, code 123 gives "...
                // Android/123 (Compass Education)". It stays "Unknown" if the package lookup
                // fails.
                versionName = info.versionCode + "";
            } catch (PackageManager.NameNotFoundException e) {
                // This will never happen
            }

            String userAgent = WebSettings.getDefaultUserAgent(context) + " Android/" +
                    versionName + " (Compass Education)";

            request.addHeader("User-Agent", userAgent);
            request.addHeader("Accept", "application/json");
            request.addHeader("Content-Type", "application/json");
        }
    };

    private String getEndpoint(String fqdn) {
        String prefix = "s";
        if (SoftwareEnvironments.isDevMode()) {
            prefix = "";
        }
        return String.format("http%s://%s", prefix, fqdn);
    }

    public CompassApi getRestAdapter(String schoolTenantName) {

        // Both int and Integer fields go through IntTypeAdapter, so numbers sent as strings and ""
        // are accepted.
        Gson gson = new GsonBuilder()
                .d(int.class, new IntTypeAdapter())
                .d(Integer.class, new IntTypeAdapter())
                .b();

        RestAdapter rxAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setExecutors(AsyncTask.THREAD_POOL_EXECUTOR, new MainThreadExecutor())
                .setConverter(new CompassGsonConverter(gson))
                .setEndpoint(getEndpoint(schoolTenantName))
                .setClient(new OkClient(client))
                .build();
        return rxAdapter.create(CompassApi.class);
    }

    /**
     * Unlike getRestAdapter, the endpoint is used as given, with no scheme added.
     */
    protected CompassApi getSchoolListRestAdapter(String endpoint)
    {
        Gson gson = new GsonBuilder()
                .d(int.class, new IntTypeAdapter())
                .d(Integer.class, new IntTypeAdapter())
                .b();

        RestAdapter rxAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setExecutors(AsyncTask.THREAD_POOL_EXECUTOR, new MainThreadExecutor())
                .setEndpoint(endpoint)
                .setConverter(new CompassGsonConverter(gson))
                .setClient(new OkClient(client))
                .build();
        return rxAdapter.create(CompassApi.class);
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    /**
     * Opens an authentication dialog when a response body is JSON with ExceptionType
     * "System.UnauthorizedAccessException". The response is passed on either way.
     */
    private class AuthenticationInterceptor implements r_2
    {
        @Override
        public x_2 intercept(a_2 chain) throws IOException
        {

            x_2 response = chain.b(chain.h());
            s_2 contentType = null;
            String bodyString = null;
            try
            {
                contentType = response.k().contentType();
                // The body text is read here, so a new body is built from the same text and
                // content type before returning.
                bodyString = response.k().string();
                JSONObject object = new JSONObject(bodyString);
                String exceptionType = object.getString("ExceptionType");
                if (exceptionType.equals("System.UnauthorizedAccessException")) {
                    AuthenticationDialogFragmentManager.getInstance().showAuthenticationDialog(context);
                }
            }
            catch (JSONException e)
            {
                //Do nothing
            }

            y_2 responseBody = y_2.create(contentType, bodyString);
            return response.w().l(responseBody).m();
        }
    }
}
