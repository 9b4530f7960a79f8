/*
 * Shows a bottom sheet that lists wallet top-up products fetched through WalletClient, lets the
 * user pick one and runs its purchase. initView must run first, because it creates the client that
 * loadWallet and purchaseProduct need and it attaches the list adapter. One loading flag, set
 * through setLoading, blocks selection, the continue button and sheet dismissal while a fetch or
 * purchase is running. When a top-up completes, the sheet notifies the TopupSuccessListener and
 * resultCallback, then dismisses itself. The cancel and error paths re-enable the UI and leave the
 * sheet open.
 */
package subscription.dialogPlans

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.DialogPanelBinding
import com.jalvotia.entertainment.kids_animal.kotlin.BaseBottomSheetDialogFragment
import com.jalvotia.entertainment.kids_animal.kotlin.GogooliVoicePlayer
import subscription.wallet.WalletClient
import subscription.wallet.WalletManagerError
import subscription.wallet.WalletProduct
import subscription.wallet.WalletTopupOutcome

class DialogBottomSheetPanel :
    BaseBottomSheetDialogFragment<DialogPanelBinding>() {

    companion object {}

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogPanelBinding =
        DialogPanelBinding::inflate

    override fun getTheme(): Int {
        return R.style.bottomSheet
    }

    interface TopupSuccessListener {
        fun onTopupSuccess(outcome: WalletTopupOutcome)
    }

    /**
     * Called only with true, and only after a completed top-up; the cancel and error paths never
     * call it, and onDestroyView sets it to null.
     */
    var resultCallback: ((success: Boolean) -> Unit)? = null

    private val adapter = PanelAdapter()
    private var walletClient: WalletClient? = null
    private var topupListener: TopupSuccessListener? = null
    private var products: List<WalletProduct> = emptyList()
    private var selectedProduct: WalletProduct? = null
    /**
     * True while a product fetch or purchase is running; the click handler and onProductSelected
     * ignore input while it is set.
     */
    private var loading: Boolean = false

    /**
     * Detaches the adapter and its listener, then closes and drops the client. It also resets
     * products, selection and both callbacks, so a re-created view starts with no selection.
     */
    override fun onDestroyView() {
        adapter.setSelectionListener(null)
        binding.recyclerView.adapter = null
        walletClient?.close()
        walletClient = null
        products = emptyList()
        selectedProduct = null
        resultCallback = null
        topupListener = null
        super.onDestroyView()
    }

    /**
     * The client must exist before loadWallet runs, because loadWallet returns early when
     * walletClient is null. This first load passes forceRefresh false, while the retry path passes
     * true.
     */
    override fun initView() {
        walletClient = WalletClient(requireActivity())
        setupAdapter()
        setupClickListener()
        loadWallet(forceRefresh = false)
        context?.let { GogooliVoicePlayer.play(it, GogooliVoicePlayer.GogooliVoice.WALLET) }
    }

    private fun setupClickListener() {
        binding.continueButton.setOnClickListener { button ->
            if (loading) return@setOnClickListener

            // The local copy lets the null check smart-cast the mutable property. With a selection
            // the button buys; with no products (after an empty or failed load) it acts as a retry
            // with forceRefresh true.
            val selectedProduct = selectedProduct
            when {
                selectedProduct != null -> purchaseProduct(selectedProduct)
                products.isEmpty() -> loadWallet(forceRefresh = true)
                else -> {
                    showToast("ابتدا یک بسته شارژ انتخاب کنید.")
                    return@setOnClickListener
                }
            }
        }
    }

    private fun onProductSelected(product: WalletProduct, position: Int) {
        if (loading) return
        selectedProduct = product
        updateButton()

    }


    /**
     * The button is enabled only when idle and a product is picked, and its label then includes
     * that product's formattedPrice.
     */
    private fun updateButton() {
        val selected = selectedProduct
        binding.continueButton.isEnabled = !loading && selected != null
        binding.continueButton.text = when {
            selected == null -> "یک بسته انتخاب کنید"
            else -> "پرداخت ${selected.formattedPrice}"
        }
    }

    /**
     * Returns without any UI change when no client exists, for example before initView or after
     * onDestroyView.
     */
    fun loadWallet(forceRefresh: Boolean) {
        val client = walletClient ?: return
        setLoading(true, "در حال دریافت بسته ها...")
        Log.d("WALLET_SHEET", "loadWallet start forceRefresh=$forceRefresh")
        client.getProducts(
            forceRefresh,
            object : WalletClient.ResultCallback<WalletClient.WalletSnapshot> {
                override fun onSuccess(result: WalletClient.WalletSnapshot) {
                    products = result.products
                    // Keeps the earlier selection only if its id is still in the new list, and
                    // takes that list's instance. For example, with "b" selected, a new list [a,
                    // b] keeps the new "b"; a new list [a] leaves the selection null.
                    selectedProduct = products.firstOrNull { it.productId == selectedProduct?.productId }
                    adapter.submitList(result.products)
                    adapter.setSelectedId(selectedProduct?.productId)
                    Log.d(
                        "WALLET_SHEET",
                        "loadWallet success balance=${result.balance.balance} products=${products.map { it.productId }}"
                    )
                    // A recovery warning is only logged; the load still counts as a success.
                    result.recoveryWarning?.let {
                        Log.w("WALLET_SHEET", "pending recovery warning code=${it.code}", it.cause)
                    }
                    // For an empty list, the button is re-enabled after setLoading so that a tap
                    // reaches the retry branch of the click handler. Otherwise updateButton
                    // disables it until a product is picked.
                    if (result.products.isEmpty()) {
                        setLoading(false, "تلاش دوباره")
                        binding.continueButton.isEnabled = true
                        showToast("بسته شارژی برای این مارکت پیدا نشد.")
                    } else {
                        setLoading(false, "یک بسته انتخاب کنید")
                        updateButton()
                    }
                }

                // Clears the products and the selection, so the click handler's empty-products
                // branch retries the load.
                override fun onError(error: WalletManagerError) {
                    Log.e("WALLET_SHEET", "loadWallet failed code=${error.code}", error.cause)
                    products = emptyList()
                    selectedProduct = null
                    adapter.submitList(emptyList())
                    adapter.clearSelection()
                    setLoading(false, "تلاش دوباره")
                    binding.continueButton.isEnabled = true
                    showToast(error.message)
                }
            },
        )
    }

    fun purchaseProduct(product: WalletProduct) {
        val client = walletClient ?: return
        setLoading(true, "در حال اتصال به مارکت...")
        Log.d("WALLET_SHEET", "purchase start productId=${product.productId}")
        client.purchase(
            product.productId,
            object : WalletClient.PurchaseCallback {
                override fun onPurchaseFlowOpened() {
                    setLoading(true, "در حال پرداخت...")
                }

                // Notifies the listener and resultCallback before dismissing, because
                // onDestroyView sets both to null. A warningMessage, when present, replaces the
                // default success toast.
                override fun onTopupOutcome(outcome: WalletTopupOutcome) {
                    val verification = outcome.verification
                    Log.d(
                        "WALLET_SHEET",
                        "purchase success productId=${verification.productId} credit=${verification.creditAmount} balance=${verification.balance}",
                    )
                    if (outcome.warningMessage != null) {
                        Log.w("WALLET_SHEET", "purchase completed with warning: ${outcome.warningMessage}")
                    }
                    showToast(outcome.warningMessage ?: "کیف پول با موفقیت شارژ شد.", Toast.LENGTH_LONG)
                    topupListener?.onTopupSuccess(outcome)
                    resultCallback?.invoke(true) // موفقیت
                    dismissAllowingStateLoss()
                }

                override fun onCancelled() {
                    Log.d("WALLET_SHEET", "purchase cancelled productId=${product.productId}")
                    // setLoading(false) always enables the button, so updateButton must follow to
                    // disable it again when nothing is selected.
                    setLoading(false)
                    updateButton()
                    showToast("پرداخت لغو شد.")
                }

                // Handled like a cancellation, but the error's own message is shown in a long
                // toast.
                override fun onError(error: WalletManagerError) {
                    Log.e("WALLET_SHEET", "purchase failed code=${error.code}", error.cause)
                    setLoading(false)
                    updateButton()
                    showToast(error.message, Toast.LENGTH_LONG)
                }
            },
        )
    }

    /**
     * Setting isCancelable to false stops the sheet from being dismissed mid-operation. A null
     * buttonText leaves the current label as it is.
     */
    fun setLoading(loading: Boolean, buttonText: String? = null) {
        this.loading = loading
        isCancelable = !loading
        binding.recyclerView.isEnabled = !loading
        adapter.setClickable(!loading)

        binding.continueButton.isEnabled = !loading
        buttonText?.let { binding.continueButton.text = it }
    }

    fun setTopupListener(listener: TopupSuccessListener) {
        topupListener = listener
    }

    fun setupAdapter() {
        binding.recyclerView.adapter = adapter
        adapter.setSelectionListener { product, position ->
            onProductSelected(product, position)
        }
    }


    /**
     * context is null once the fragment is detached; the toast is then skipped without error.
     */
    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        context?.let { Toast.makeText(it, message, duration).show() }
    }

}
