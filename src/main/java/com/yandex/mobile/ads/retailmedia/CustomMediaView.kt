package com.yandex.mobile.ads.retailmedia

import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.MainThread
import com.quarilin.ads.nativeads.CustomizableMediaView
import com.yandex.mobile.ads.nativeads.MediaView

/**
 * A media view that is used to display media content, such as images and videos.
 */
@MainThread
@RetailMediaApi
class CustomMediaView(context: Context) : FrameLayout(context) {

    private var mediaView: MediaView? = null

    /**
     * Returns the same mediaView instance, typed as CustomizableMediaView; null whenever mediaView
     * is null.
     */
    internal val nativeMediaView: CustomizableMediaView?
        get() = mediaView

}
