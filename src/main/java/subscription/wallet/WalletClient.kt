/*
 * Wraps a WalletManager for one activity and turns its listener events into callbacks that arrive
 * on the main thread and stop once close() runs. purchase and getBalance pass manager events
 * straight through. getProducts is guarded by a single loading flag. When top-ups are pending it
 * runs recovery first, then fetches the balance followed by the products and combines them into
 * one snapshot. The closed and loading flags are the shared state, and after close each request
 * method fails with a closed error.
 */
package subscription.wallet

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import com.jalvotia.entertainment.kids_animal.kotlin.payment.WalletBalance
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class WalletClient(activity: ComponentActivity) : AutoCloseable {
  /**
   * Combined result of getProducts. recoverySummary and recoveryWarning are both null when no
   * recovery ran; otherwise exactly one of them is set.
   */
  data class WalletSnapshot(
      val balance: WalletBalance,
      val products: List<WalletProduct>,
      val recoverySummary: WalletRecoverySummary?,
      val recoveryWarning: WalletManagerError?
  )

  interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: WalletManagerError)
  }

  interface PurchaseCallback {
    fun onPurchaseFlowOpened()
    fun onCancelled()
    fun onTopupOutcome(outcome: WalletTopupOutcome)
    fun onError(error: WalletManagerError)
  }

  /**
   * Held weakly so a pending client does not keep a finished activity reachable; purchase checks
   * it is still usable before starting.
   */
  private val activityRef = WeakReference(activity)
  private val walletManager = WalletManager(activity.applicationContext)
  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * True while a getProducts chain runs. It is cleared by each finish path, by the closed check in
   * loadBalanceThenProducts, and by close.
   */
  private val loading = AtomicBoolean(false)
  /**
   * Set once by close; afterwards results are dropped and new requests fail.
   */
  private val closed = AtomicBoolean(false)

  fun purchase(productId: String, callback: PurchaseCallback) {
    // The closed error goes through runOnMainThread, not runWhileOpen, because runWhileOpen would
    // drop it and the caller would never hear back.
    if (closed.get()) {
      runOnMainThread { callback.onError(createClosedError()) }
      return
    }
    val activity = activityRef.get()
    // A missing, finishing or destroyed activity fails here before the manager is called.
    if (activity == null || activity.isFinishing || activity.isDestroyed) {
      runOnMainThread {
        callback.onError(
            createError(
                code = "ACTIVITY_NOT_AVAILABLE",
                message = "صفحه برای شروع پرداخت در دسترس نیست.",
            )
        )
      }
      return
    }

    // The product id is trimmed, so " p1 " and "p1" start the same purchase.
    walletManager.purchase(
        activity,
        productId.trim(),
        object : WalletPurchaseListener {
          override fun onPurchaseFlowOpened() {
            runWhileOpen { callback.onPurchaseFlowOpened() }
          }

          override fun onCancelled() {
            runWhileOpen { callback.onCancelled() }
          }

          override fun onTopupOutcome(outcome: WalletTopupOutcome) {
            runWhileOpen { callback.onTopupOutcome(outcome) }
          }

          override fun onError(error: WalletManagerError) {
            runWhileOpen { callback.onError(error) }
          }
        },
    )
  }

  /**
   * Unlike getProducts, balance requests are not guarded by loading, so several may run at once.
   */
  fun getBalance(forceRefresh: Boolean, callback: ResultCallback<WalletBalance>) {
    if (closed.get()) {
      runOnMainThread { callback.onError(createClosedError()) }
      return
    }

    walletManager.fetchBalance(
        forceRefresh,
        object : WalletBalanceListener {
          override fun onBalance(balance: WalletBalance) {
            runWhileOpen { callback.onSuccess(balance) }
          }

          override fun onError(error: WalletManagerError) {
            runWhileOpen { callback.onError(error) }
          }
        },
    )
  }

  fun getProducts(forceRefresh: Boolean, callback: ResultCallback<WalletSnapshot>) {
    if (closed.get()) {
      runOnMainThread { callback.onError(createClosedError()) }
      return
    }
    // Only one snapshot load runs at a time. A second call while one is running gets a retryable
    // error instead of being queued.
    if (!loading.compareAndSet(false, true)) {
      runOnMainThread {
        callback.onError(
            createError(
                code = "WALLET_LOAD_IN_PROGRESS",
                message = "اطلاعات کیف پول در حال دریافت است.",
                retryable = true,
            )
        )
      }
      return
    }
    // With no pending top-ups, the caller's forceRefresh is used as given. Otherwise recovery runs
    // first and both loads are forced fresh, so forceRefresh=false becomes true.
    if (!walletManager.hasPendingTopups()) {
      loadBalanceThenProducts(forceRefresh, null, null, callback)
      return
    }
    walletManager.recover(
        object : WalletRecoveryListener {
          override fun onRecoverySummary(summary: WalletRecoverySummary) {
            loadBalanceThenProducts(true, summary, null, callback)
          }

          // A failed recovery does not abort the load; its error reaches the caller as
          // recoveryWarning in the snapshot.
          override fun onError(error: WalletManagerError) {
            loadBalanceThenProducts(true, null, error, callback)
          }
        },
    )
  }

  override fun close() {
    // compareAndSet makes close run only once; any later call returns at once.
    if (!closed.compareAndSet(false, true)) return
    loading.set(false)
    activityRef.clear()
    walletManager.close()
    // Removes actions already posted to the main thread, including queued results.
    mainHandler.removeCallbacksAndMessages(null)
  }

  private fun loadBalanceThenProducts(
      forceRefresh: Boolean,
      summary: WalletRecoverySummary?,
      warning: WalletManagerError?,
      callback: ResultCallback<WalletSnapshot>,
  ) {
    // Recovery may finish after close. Clearing loading here keeps the flag consistent, and no
    // callback is sent.
    if (closed.get()) {
      loading.set(false)
      return
    }
    walletManager.fetchBalance(
        forceRefresh,
        object : WalletBalanceListener {
          override fun onBalance(balance: WalletBalance) {
            // Products are requested only after the balance succeeds, so a balance error skips the
            // product call.
            walletManager.loadProducts(
                forceRefresh,
                object : WalletProductsListener {
                  override fun onProducts(products: List<WalletProduct>) {
                    finishWithSnapshot(
                        WalletSnapshot(
                            balance = balance,
                            products = products.toList(),
                            recoverySummary = summary,
                            recoveryWarning = warning,
                        ),
                        callback,
                    )
                  }

                  override fun onError(error: WalletManagerError) {
                    finishWithError(error, callback)
                  }
                },
            )
          }

          override fun onError(error: WalletManagerError) {
            finishWithError(error, callback)
          }
        },
    )
  }

  private fun finishWithSnapshot(
      snapshot: WalletSnapshot,
      callback: ResultCallback<WalletSnapshot>,
  ) {
    // loading is cleared before delivery, so a callback can call getProducts again without getting
    // the in-progress error.
    loading.set(false)
    runWhileOpen { callback.onSuccess(snapshot) }
  }

  private fun finishWithError(
      error: WalletManagerError,
      callback: ResultCallback<WalletSnapshot>,
  ) {
    loading.set(false)
    runWhileOpen { callback.onError(error) }
  }

  private fun createError(
      code: String,
      message: String,
      retryable: Boolean = false,
  ) = WalletManagerError(code = code, message = message, retryable = retryable)

  private fun createClosedError() =
      createError(
          code = "WALLET_CLIENT_CLOSED",
          message = "ارتباط کیف پول بسته شده است.",
      )

  private fun runOnMainThread(action: () -> Unit) {
    // Runs inline when already on the main thread, so callbacks there are synchronous; from other
    // threads it posts to mainHandler.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action()
      return
    }
    mainHandler.post { action() }
  }

  // Runs on the main thread and drops the action once the client has been closed.
  internal fun runWhileOpen(action: () -> Unit) {
    runOnMainThread {
      // closed is checked when the action runs, not when it is posted, so a result racing close is
      // dropped.
      if (!closed.get()) {
        action()
      }
    }
  }
}
