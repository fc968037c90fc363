/*
 * Builds one Picasso instance on the first call and reuses it after that, downloading through
 * RestService's shared OkHttp client so image requests carry the same cookies as API calls.
 */
package com.ixnenor.Services;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class PicassoProvider {

    private static Picasso picasso = null;

    public static Picasso getPicasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context).downloader(new OkHttpDownloader(RestService.getOkHttpClient())).build();
        }
        return picasso;
    }
}
