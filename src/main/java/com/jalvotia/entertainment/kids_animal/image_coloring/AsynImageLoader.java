package com.jalvotia.entertainment.kids_animal.image_coloring;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads a picture (any Universal Image Loader uri, e.g. "assets://…") into the view off the main
 * thread with the shared loader and its display options; the listener hears how it went.
 */
public class AsynImageLoader {

    public static void loadImage(ImageView imageView, String uri, ImageLoadingListener listener) {
        ImageLoaderUtil.getImageLoader().displayImage(uri, imageView, ImageLoaderUtil.createDisplayOptions(), listener);
    }
}
