package com.yandex.mobile.ads.retailmedia

import android.view.View

/**
 * Custom asset together with its view and click listener.
 *
 * @property name The custom asset name.
 * @property customView View that displays the custom asset.
 * @property customClickListener Listener that receives click event information.
 */
@RetailMediaApi
public class CustomAssetView {
    /**
     * All three are lateinit, and equals and hashCode read them, so calling either before all are
     * assigned throws.
     */
    public lateinit var name: String
    public lateinit var customView: View
    public lateinit var customClickListener: OnCustomAssetClickListener

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance never equals a CustomAssetView.
        if (javaClass != other?.javaClass) return false

        other as CustomAssetView

        if (name != other.name) return false
        if (customView != other.customView) return false
        if (customClickListener != other.customClickListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + customView.hashCode()
        result = 31 * result + customClickListener.hashCode()
        return result
    }
}
