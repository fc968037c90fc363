package com.ixnenor.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Sets up the shared ImageLoader with its disk cache in the given folder.
 */
public class ImageLoaderConfig {

    public static void initImageLoader(Context context, String cacheDir) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(
                        StorageUtils.getOwnCacheDirectory(context, cacheDir)))
                .build();
        ImageLoader.getInstance().init(config);
    }
}
