/*
 * Gives code outside Koin the Moshi instance, which Koin resolves lazily on first use.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.squareup.moshi.Moshi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MoshiHelper: KoinComponent {
    val moshi: Moshi by inject()
}
