/*
 * Base for classes that call the Compass server through a Retrofit CompassApi. The constructors
 * configure one static OkHttp client with HTTP/1.1 only, 90-second connect and read timeouts, and
 * interceptors. They then take the user from the argument or from preferences and build compassApi
 * against that user's school host. A request first gets User-Agent and JSON headers from
 * requestInterceptor, then passes the OkHttp interceptors: one appends a device-id cookie, and
 * AuthenticationInterceptor shows the login dialog when a response reports unauthorized access.
 * Because client is static, every constructor call replaces it, and getRestAdapter wraps whichever
 * client is current at that moment.
 */
package com.pelmerix.compass.util.managers;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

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
     * Shared by all instances and reassigned by every constructor, so the most recently
     * constructed manager decides which interceptors later adapters use.
     */
    private static OkHttpClient client;
    protected CompassApi compassApi;
    protected Context context;
    protected PreferencesManager prefs;

    protected User user;

    public ApiManager(Context context) {
        this(context, false);
    }

    public ApiManager(Context context, boolean skipUserSetup) {

        // With a null context nothing is set up, so context, prefs, user and compassApi all stay
        // null.
        if (context == null) {
            return;
        }

        this.context = context;
        this.prefs = new PreferencesManager(context);

        ArrayList<Protocol> protocols = new ArrayList <Protocol>();
        protocols.add(Protocol.HTTP_1_1);

        ApiManager.client = new OkHttpClient();

        // Application interceptors run in the order they are added. AuthenticationInterceptor
        // therefore wraps the cookie interceptor and sees the response produced after the cookie
        // has been added.
        ApiManager.client.interceptors().add(new AuthenticationInterceptor());
        ApiManager.client.interceptors().add(new Interceptor()
        {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                try
                {
                    Request request = chain.request();
                    String cookie = request.header("Cookie");
                    // Example: an existing header "a=1" becomes "a=1;cpsdid=<id>". With no Cookie
                    // header, the value is just "cpsdid=<id>", with the id read from preferences
                    // on every request.
                    String cpsdidCookie = String.format("cpsdid=%s", PreferencesManager.getInstance(context).getDeviceIdFromPrefs());

                    if (cookie != null) {
                        cookie = String.format("%s;%s", cookie, cpsdidCookie);
                    }
                    else {
                        cookie = cpsdidCookie;
                    }


                    Request _request = request.newBuilder()
                            .removeHeader("Cookie")
                            .addHeader("Cookie", cookie)
                            .build();

                    return chain.proceed(_request);

                }
                catch (IOException e)
                {
                    // Network failures are rethrown so that Retrofit reports them to the caller.
                    throw e;
                }
                catch (Exception e)
                {
                    // Any other failure, such as reading the device id, falls back to sending the
                    // original request without the extra cookie.
                    return chain.proceed(chain.request());
                }
            }
        });

        ApiManager.client.setConnectTimeout(90, TimeUnit.SECONDS);
        ApiManager.client.setReadTimeout(90, TimeUnit.SECONDS);
        ApiManager.client.setProtocols(protocols);

        // When skipUserSetup is true, user and compassApi stay null until a subclass calls setUser
        // or getRestAdapter itself.
        if (!skipUserSetup) {
            this.user = this.prefs.getUserFromPrefs();
            // With no saved user, compassApi stays null.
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
     * Unlike the other constructor, this one never adds the cookie interceptor, and the
     * AuthenticationInterceptor is optional. A null user falls back to the saved one, and
     * getSchool is then called on it, so a user must come from either the argument or preferences.
     */
    public ApiManager(Context context, User user, boolean useAuthInterceptor) {

        this.context = context;

        this.prefs = new PreferencesManager(context);

        ArrayList<Protocol> protocols = new ArrayList <Protocol>();
        protocols.add(Protocol.HTTP_1_1);

        ApiManager.client = new OkHttpClient();

        if (useAuthInterceptor) {
            ApiManager.client.interceptors().add(new AuthenticationInterceptor());
        }
        ApiManager.client.setConnectTimeout(90, TimeUnit.SECONDS);
        ApiManager.client.setReadTimeout(90, TimeUnit.SECONDS);
        ApiManager.client.setProtocols(protocols);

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
     * Runs for every Retrofit request. The package's versionCode, not its version name, goes into
     * the agent string. For example, code 123 gives "<default agent> Android/123 (Compass
     * Education)", and a failed lookup leaves "Unknown".
     */
    private final RequestInterceptor requestInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {

            String versionName = "Unknown";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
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

    /**
     * Builds a fresh adapter on each call. IntTypeAdapter handles both int and Integer fields,
     * requests run on the AsyncTask thread pool, and callbacks are delivered on the main thread.
     */
    public CompassApi getRestAdapter(String schoolTenantName) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(int.class, new IntTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                .create();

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
     * Same setup as getRestAdapter, except that the endpoint is used exactly as given instead of
     * being built from a school host.
     */
    protected CompassApi getSchoolListRestAdapter(String endpoint)
    {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(int.class, new IntTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                .create();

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
     * Inspects every response body for an ExceptionType of System.UnauthorizedAccessException and,
     * when found, asks the dialog manager to show the authentication dialog for this manager's
     * context.
     */
    private class AuthenticationInterceptor implements Interceptor
    {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException
        {

            // The body is read fully into memory here; a response body can be consumed only once.
            Response response = chain.proceed(chain.request());
            MediaType contentType = null;
            String bodyString = null;
            try
            {
                contentType = response.body().contentType();
                bodyString = response.body().string();
                JSONObject object = new JSONObject(bodyString);
                // getString throws JSONException when the key is absent, and the JSONObject
                // constructor throws it for non-JSON or array bodies. All such responses are
                // passed on without showing the dialog.
                String exceptionType = object.getString("ExceptionType");
                if (exceptionType.equals("System.UnauthorizedAccessException")) {
                    AuthenticationDialogFragmentManager.getInstance().showAuthenticationDialog(context);
                }
            }
            catch (JSONException e)
            {
                //Do nothing
            }

            // Rebuilds the body from the saved string and media type, because the original stream
            // was already consumed above.
            ResponseBody responseBody = ResponseBody.create(contentType, bodyString);
            return response.newBuilder().body(responseBody).build();
        }
    }
}
