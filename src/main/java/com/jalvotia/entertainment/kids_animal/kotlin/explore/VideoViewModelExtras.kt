/*
 * Supplies CreationExtras for a view model from an optional producer, falling back to the
 * activity.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class VideoViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val factory = extrasProducer?.invoke()
        // A non-null producer always yields extras, so the defaults apply only when the producer
        // is null.
        return factory ?: activity.defaultViewModelCreationExtras
    }
}
