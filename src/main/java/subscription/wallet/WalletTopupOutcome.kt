/*
 * Carries a top-up verification, pending flags for store consumption and its confirmation, and an
 * optional warning.
 */
package subscription.wallet

import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletTopupVerification

data class WalletTopupOutcome(
    val verification: WalletTopupVerification,
    val storeConsumptionPending: Boolean,
    val consumptionConfirmationPending: Boolean,
    val warningMessage: String? = null
)
