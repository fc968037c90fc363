/*
 * Owns the single OkHttp client and Retrofit adapter that the app shares. getOkHttpClient builds
 * the client once, with a cookie store that accepts every cookie, so cookies the server sets on
 * one call are sent on later API and Picasso image requests. getRestAdapter checks connectivity
 * first, which only warns with a toast, then builds the adapter once against KpConstants.SERVER.
 */
package com.ixnenor.Services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixnenor.BuildConfig;
import com.ixnenor.KpConstants;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

@SuppressLint("NewApi")
public class RestService {
    private static RestAdapter restAdapter;
    private static OkHttpClient client;

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            client.setCookieHandler(cookieManager);
        }
        return client;
    }

    public static RestAdapter getRestAdapter(Context context) {
        // Runs on every call, even when the adapter already exists; an offline device still gets
        // the adapter back, so its requests fail later in their own error handlers.
        RestService.Connect(context);
        if (restAdapter == null) {
            OkClient serviceClient = new OkClient(getOkHttpClient());
            RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(KpConstants.SERVER);
            // The full log shows each request's query, passwords among them: debug builds only.
            builder.setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);
            restAdapter = builder.setClient(serviceClient).build();
        }
        return restAdapter;
    }

    public static void Connect(final Context context) {

        boolean isconnect = isConnect(context);
        if (!isconnect) {
            // Only a live Activity can show the warning; other contexts and finishing activities
            // get no message.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    public static boolean isConnect(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != manager) {
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

            // All three checks must pass; a missing network, or one that is still connecting,
            // counts as offline.
            if (activeNetwork != null && activeNetwork.isConnected() &&
                    activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
