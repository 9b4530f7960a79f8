/*
 * Holds the process-wide ImageLoader singleton, fetched once in a static initializer, and builds
 * display options for it. The loader must be initialised with a configuration, as
 * ColoringActivity.initImageLoader does, before images are loaded through it.
 */
package com.jalvotia.entertainment.kids_animal.image_coloring;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderUtil {
    public static ImageLoader imageLoader;

    static {
        imageLoader = ImageLoader.getInstance();
    }


    /**
     * Builds a new options object on each call; the blank mipmap is shown while loading, for an
     * empty URI and on failure. ARGB_8888 with no scaling keeps the full-size picture at 4 bytes
     * per pixel, so 1000×1000 takes about 4 MB.
     */
    public static DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(com.jalvotia.entertainment.kids_animal.R.mipmap.blank)
                .showImageForEmptyUri(com.jalvotia.entertainment.kids_animal.R.mipmap.blank)
                .showImageOnFail(com.jalvotia.entertainment.kids_animal.R.mipmap.blank)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }


    public static ImageLoader getImageLoader() {
        return imageLoader;
    }


}
