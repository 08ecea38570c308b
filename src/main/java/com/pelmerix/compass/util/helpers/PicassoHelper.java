package com.pelmerix.compass.util.helpers;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import android.content.Context;

import com.pelmerix.compass.model.account.User;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;

/**
 * This class is used for setting up the Picasso image loading library, it allows setting session cookies.
 */

public class PicassoHelper {
    /**
     * The failure loop retries up to 5 times, so at most 6 requests go out per image.
     */
    private static final int MAX_RETRY_TIME = 5;
    private static final int MAX_DOWNLOADING_THREAD = 4;
    /**
     * Cached per helper instance. Whichever method runs first builds it, and later calls to either
     * method return it unchanged and ignore their arguments.
     */
    private Picasso sPicasso;

    /**
     * This method add session cookies to images being loaded by picasso
     */
    public Picasso PicassoWithCookie(Context context, User user) {

        // The cookie comes from the user passed on the first call; users passed later are not
        // applied.
        if (sPicasso == null) {
            //Create our own client
            OkHttpClient client = new OkHttpClient();

            //Add cookies and header
            client.networkInterceptors().add(chain -> chain.proceed(chain.request()
                    .newBuilder()
                    .addHeader("Cookie", user.getSessionCookie())
                    .build()));
            sPicasso = new Picasso
                    .Builder(context)
                    .executor(Executors.newFixedThreadPool(MAX_DOWNLOADING_THREAD))
                    .downloader(new OkHttpDownloader(client))
                    .build();
        }

        return sPicasso;
    }

    public Picasso Pwith(Context context, OkHttpClient okHttpClient) {

        if (sPicasso == null) {
            //Use default client or our own one
            OkHttpClient client = okHttpClient == null ? new OkHttpClient() : okHttpClient;
            // The same interceptor list gains a retry entry each time a client without a cached
            // instance is passed in.
            client.setRetryOnConnectionFailure(true);
            //OkHttp interceptor.
            client.interceptors().add(chain -> {
                //Getting request
                Request request = chain.request();
                //Response
                Response response = chain.proceed(request);
                int tryCount = 0;
                //Retry logic
                while (!response.isSuccessful() && tryCount < MAX_RETRY_TIME) {
                    response.body().close();
                    response = chain.proceed(request);
                    tryCount++;
                }
                return response;
            });
            //Build Picasso Instance
            sPicasso = new Picasso
                    .Builder(context)
                    .executor(Executors.newFixedThreadPool(MAX_DOWNLOADING_THREAD))
                    .downloader(new OkHttpDownloader(client))
                    .build();
        }
        return sPicasso;
    }

}
