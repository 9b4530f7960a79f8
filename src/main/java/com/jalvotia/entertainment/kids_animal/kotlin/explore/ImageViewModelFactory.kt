/*
 * Returns the activity's default ViewModelProvider.Factory, fetched each time it is invoked.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ImageViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
