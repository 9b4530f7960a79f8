/*
 * Light and dark ad themes, each with its lowercase string value.
 */
package com.yandex.mobile.ads.common

public enum class AdTheme(public val value: String) {
    LIGHT("light"),
    DARK("dark"),
}
