/*
 * Returns the activity's ViewModelStore on each call, tying view models to that activity.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class VideoViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
