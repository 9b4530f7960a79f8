/*
 * Empty singleton whose annotation requires main-thread use of its members.
 */
package com.yandex.mobile.ads.common

import androidx.annotation.MainThread

@MainThread
public object AdVolumeController {
}
