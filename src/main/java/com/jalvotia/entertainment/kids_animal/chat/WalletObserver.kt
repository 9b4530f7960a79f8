/*
 * Forwards the wallet balance to the fragment, skipping null snapshots and any snapshot equal to
 * the one before it.
 */
package com.jalvotia.entertainment.kids_animal.chat

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class WalletObserver(private val fragment: ChatGptFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.walletFlow()
            .filterNotNull()
            .distinctUntilChanged()
            .collect { snapshot -> fragment.onBalanceLoaded(snapshot.balance) }
    }
}
