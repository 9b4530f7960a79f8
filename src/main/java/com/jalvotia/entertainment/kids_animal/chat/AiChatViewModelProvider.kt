/*
 * Resolves the AiChatViewModel for an activity through Koin, packaged as a zero-argument function
 * so callers can defer the lookup. Each call reads the activity's ViewModelStore and Koin scope at
 * that moment.
 */
package com.jalvotia.entertainment.kids_animal.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class AiChatViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AiChatViewModel {
    override fun invoke(): AiChatViewModel {
        val viewModelStore = activity.viewModelStore
        // A supplied extras producer takes precedence; when it is null, the activity's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        return resolveViewModel(
            vmClass = AiChatViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
