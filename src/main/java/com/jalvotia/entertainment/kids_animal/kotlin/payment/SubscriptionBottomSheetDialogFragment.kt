/*
 * Shows a bottom sheet that lets the user pick and buy one of four subscription plans through
 * SubscriptionManager. initView builds the plan cards, resets state and calls
 * initializeSubscription. On success that chains into loadCatalog, whose product list feeds
 * renderCatalog, and the subscribe button then runs startPurchase. A set of boolean flags, shared
 * by all callbacks, records how far this chain has got; canPurchase, canSubscribe and
 * updatePurchaseButton read them to decide what the cards and button allow. Every manager callback
 * first checks that the fragment is added and its binding exists before touching views.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.BottomSheetBazaarSubscriptionBinding
import com.jalvotia.entertainment.kids_animal.databinding.ItemBazaarSubscriptionPlanBinding
import com.jalvotia.entertainment.kids_animal.kotlin.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import subscription.PurchaseActivation
import subscription.SubscriptionManager
import subscription.SubscriptionManagerError
import subscription.SubscriptionManagerResult
import subscription.SubscriptionPurchaseListener
import subscription.api.SubscriptionStatus
import subscription.billing.SubscriptionProduct

/**
 * Hosts the purchase flow; the host may set purchaseCallback and statusCallback to learn about
 * activations and status changes.
 */
class SubscriptionBottomSheetDialogFragment : BaseBottomSheetDialogFragment<BottomSheetBazaarSubscriptionBinding>() {

    /**
     * Static description of one plan card: productId links it to a store product and its card,
     * durationMonths drives the per-month and discount figures in renderCatalog, and the string
     * resources supply the long title, the button's short title and the description.
     */
    private data class PlanSpec(
        val productId: String,
        val durationMonths: Int,
        @StringRes val titleRes: Int,
        @StringRes val shortTitleRes: Int,
        @StringRes val descriptionRes: Int,
    )

    /**
     * Created in initView and closed in onDestroyView; the isInitialized check there covers a view
     * destroyed before initView ran.
     */
    private lateinit var subscriptionManager: SubscriptionManager
    /**
     * These flags are written by the manager callbacks and read together by canSubscribe,
     * canPurchase and updatePurchaseButton; managerReady and statusLoaded become true only after a
     * successful initialize.
     */
    private var managerReady = false
    private var statusLoaded = false
    private var catalogReady = false
    /**
     * catalogLoading and initializing mark requests in flight; while either is true,
     * initializeSubscription and loadCatalog ignore new calls.
     */
    private var catalogLoading = false
    private var billingAvailable = false
    /**
     * Mirrors the premium field of the last applied status; while true the button is disabled and
     * no plan can be bought.
     */
    private var alreadySubscribed = false
    private var initializing = false
    private var closing = false
    /**
     * Set from the start of startPurchase until a cancel, failure or activation callback, blocking
     * re-initialization and catalog reloads meanwhile.
     */
    private var purchasing = false
    /**
     * Invoked after an activation has been applied, before the sheet dismisses itself.
     */
    var purchaseCallback: ((PurchaseActivation) -> Unit)? = null
    /**
     * Invoked with every status passed to applyStatus, whether it came from initialize or from an
     * activation.
     */
    var statusCallback: ((SubscriptionStatus) -> Unit)? = null
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BottomSheetBazaarSubscriptionBinding =
        BottomSheetBazaarSubscriptionBinding::inflate

    /**
     * Insertion-ordered map of card bindings keyed by productId, filled in PLAN_SPECS order by
     * renderPlanCards and cleared when the view is destroyed.
     */
    private val planBindings = linkedMapOf<String, ItemBazaarSubscriptionPlanBinding>()
    /**
     * Holds only catalog products whose ids are in ALLOWED_PRODUCT_IDS; its keys decide which
     * cards are shown, enabled and selectable.
     */
    private val productsById = linkedMapOf<String, SubscriptionProduct>()
    /**
     * Starts at the six-month plan; selectDefaultPlan replaces it when the loaded catalog lacks
     * that product.
     */
    private var selectedProductId = "premium_6months"

    /**
     * Order matters: the manager must exist before initializeSubscription uses it, and the cards
     * must be inflated before resetState, whose setPlanCardsEnabled walks planBindings.
     */
    override fun initView() {
        Log.d("SUB_FLOW", "UI.setup start")
        subscriptionManager = SubscriptionManager(requireContext())
        renderPlanCards()
        bindClickListeners()
        resetState()
        Log.d("SUB_FLOW", "UI.setup -> initializeSubscription")
        initializeSubscription()
    }

    override fun onStart() {
        super.onStart()
        // Only a BottomSheetDialog with the standard sheet container is adjusted; any other dialog
        // is left as it is.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val sheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        // A transparent container lets the layout's own background and corners show.
        sheet.background = ColorDrawable(Color.TRANSPARENT)
        sheet.layoutParams = sheet.layoutParams.apply {
            // Fixes the sheet at 93% of screen height, e.g. a 2000 px screen gives 1860 px.
            height = (resources.displayMetrics.heightPixels * 0.93f).roundToInt()
        }
        // Opens fully expanded, and with skipCollapsed a downward drag hides the sheet instead of
        // stopping at a collapsed height.
        BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable = true
        }
    }

    override fun onDestroyView() {
        Log.d("SUB_FLOW", "UI.onDestroyView")
        if (::subscriptionManager.isInitialized) {
            subscriptionManager.close()
        }
        // Drops references to card views that belong to the destroyed view hierarchy.
        planBindings.clear()
        super.onDestroyView()
    }

    /**
     * Inflates one card per PLAN_SPECS entry in list order, each disabled and showing a
     * placeholder price until the catalog arrives.
     */
    private fun renderPlanCards() {
        val inflater = LayoutInflater.from(requireContext())
        PLAN_SPECS.forEach { spec ->
            val item = ItemBazaarSubscriptionPlanBinding.inflate(
                inflater,
                binding.subscriptionPlansContainer,
                false,
            )
            item.planTitle.text = getString(spec.titleRes)
            item.planDescription.text = getString(spec.descriptionRes)
            item.planPrice.text = "در حال دریافت قیمت..."
            item.planMonthlyEquivalent.isVisible = false
            item.planBadge.isVisible = false
            item.planOriginalPrice.isVisible = false
            item.planIcon.setImageResource(
                if (spec.productId == "premium_yearly") {
                    R.drawable.ic_bazaar_sub_crown
                } else {
                    R.drawable.ic_bazaar_sub_calendar
                },
            )
            // Cards stay disabled until setPlanCardsEnabled turns on those whose product was
            // loaded.
            item.root.isEnabled = false
            item.root.setOnClickListener { selectPlan(spec.productId) }
            // inflate was called with attachToParent false, so the view is added here explicitly.
            binding.subscriptionPlansContainer.addView(item.root)
            planBindings[spec.productId] = item
        }
        // Applies the unselected styling and the initial button state.
        refreshPlanCards()
    }

    /**
     * Keeps the current choice if the catalog still offers it, then prefers the six-month plan,
     * else takes the first offered plan in PLAN_SPECS order; e.g. a catalog with only the monthly
     * and yearly products selects monthly. It is called only when productsById is non-empty, and
     * every id allowed into that map has a spec, so first always finds one.
     */
    private fun selectDefaultPlan() {
        if (selectedProductId in productsById) return
        selectedProductId = if ("premium_6months" in productsById) {
            "premium_6months"
        } else {
            PLAN_SPECS.first { it.productId in productsById }.productId
        }
    }

    private fun selectPlan(productId: String) {
        // Ignores taps while a purchase is not possible, and ignores ids outside the allowed set.
        if (!canPurchase() || !isKnownProduct(productId)) return
        selectedProductId = productId
        refreshPlanCards()
    }

    private fun setPlanCardsEnabled(enabled: Boolean) {
        // A card is enabled only when requested, when its product was loaded and when the card is
        // visible; renderCatalog hides cards with no product, so those stay disabled and dimmed to
        // 0.68 alpha.
        planBindings.forEach { (productId, item) ->
            val enabledCard = enabled && productId in productsById && item.root.isVisible
            item.root.isEnabled = enabledCard
            item.root.alpha = if (enabledCard) 1f else 0.68f
        }
    }

    /**
     * Restyles every card for the current selection and rebuilds its accessibility description
     * from the title and price text already on screen, so it must run after prices change; it ends
     * by refreshing the button.
     */
    private fun refreshPlanCards() {
        val primary = ContextCompat.getColor(requireContext(), R.color.bazaar_sub_primary)
        val strokeColor = ContextCompat.getColor(requireContext(), R.color.bazaar_sub_card_stroke)
        val selectedBackground = ContextCompat.getColor(requireContext(), R.color.bazaar_sub_selected_background)
        val white = ContextCompat.getColor(requireContext(), R.color.bazaar_sub_white)
        planBindings.forEach { (productId, item) ->
            val selected = productId == selectedProductId && canPurchase()
            item.root.strokeColor = if (selected) primary else strokeColor
            // Selected cards get a 2 dp stroke, others 1 dp.
            item.root.strokeWidth = dpToPx(if (selected) 2 else 1)
            item.root.setCardBackgroundColor(if (selected) selectedBackground else white)
            item.planSelectionIcon.setImageResource(
                if (selected) R.drawable.ic_bazaar_sub_selected else R.drawable.ic_bazaar_sub_unselected,
            )
            item.root.contentDescription = buildString {
                append(item.planTitle.text)
                append("، ")
                append(item.planPrice.text)
                if (selected) append("، انتخاب شده")
            }
        }
        updatePurchaseButton()
    }

    /**
     * Fills each card from the loaded products: it hides cards whose product is missing, shows the
     * store's formatted price, and for multi-month plans adds a per-month estimate and a discount
     * badge measured against the monthly product's price.
     */
    private fun renderCatalog() {
        Log.d("SUB_FLOW", "UI.renderCatalog start count=${productsById.size}")
        // Parsed price of the monthly plan, the baseline for every discount; it is null when the
        // monthly product is missing or its price has no parseable digits, and then no badge is
        // shown.
        val monthlyPrice = productsById["premium_monthly"]?.formattedPrice?.let { parsePriceAmount(it) }

        PLAN_SPECS.forEach { spec ->
            val item = planBindings[spec.productId] ?: return@forEach
            val product = productsById[spec.productId]
            if (product == null) {
                Log.w("SUB_FLOW", "UI.renderCatalog missing productId=${spec.productId}")
                item.root.isVisible = false
                return@forEach
            }
            Log.d("SUB_FLOW", "UI.renderCatalog productId=${product.productId} price=${product.formattedPrice}")

            item.root.isVisible = true
            item.planPrice.text = product.formattedPrice

            // Despite its name this holds the plan's full parsed price; the per-month figure is
            // derived from it below.
            val monthlyEquivalent = parsePriceAmount(product.formattedPrice)
            if (spec.durationMonths > 1 && monthlyEquivalent != null) {
                // Rounded division, e.g. a six-month price of 480000 gives 80000 per month.
                val perMonth = roundDiv(monthlyEquivalent, spec.durationMonths.toLong())
                item.planMonthlyEquivalent.text =
                    "ماهانه حدود ${formatPrice(perMonth, product.formattedPrice)}"
                item.planMonthlyEquivalent.isVisible = true
            } else {
                item.planMonthlyEquivalent.isVisible = false
            }

            // What the plan would cost at the monthly rate; multiplyExact throws on Long overflow,
            // and runCatching turns that into null, so no badge is shown.
            val originalPrice = monthlyPrice?.let {
                runCatching { Math.multiplyExact(it, spec.durationMonths.toLong()) }.getOrNull()
            }
            // No discount for single-month plans, unparseable prices, or plans costing at least
            // the monthly rate. Example: monthly 100000 and six months 480000 give an original
            // price of 600000 and (600000 - 480000) * 100 / 600000 = 20 percent; coerceIn keeps
            // very small or very large savings between 1 and 99.
            val discountPercent = when {
                spec.durationMonths <= 1 || monthlyEquivalent == null || originalPrice == null || originalPrice <= monthlyEquivalent -> null
                else -> (((originalPrice - monthlyEquivalent) * 100.0) / originalPrice)
                    .roundToInt()
                    .coerceIn(1, 99)
            }
            if (discountPercent != null && originalPrice != null) {
                item.planBadge.text = "$discountPercent٪ تخفیف"
                item.planBadge.isVisible = true
                item.planOriginalPrice.text = formatPrice(originalPrice, product.formattedPrice)
                item.planOriginalPrice.isVisible = true
                // The strike-through flag is added here and removed in the other branch, since the
                // same cards are reused across catalog loads.
                item.planOriginalPrice.paintFlags =
                    item.planOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                item.planBadge.isVisible = false
                item.planOriginalPrice.isVisible = false
                item.planOriginalPrice.paintFlags =
                    item.planOriginalPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }

        // Restyles the cards so their descriptions pick up the new prices.
        refreshPlanCards()
    }

    /**
     * Converts dp to pixels with the display density, e.g. 2 dp at density 2.0 is 4 px.
     */
    private fun dpToPx(value: Int): Int =
        (value * resources.displayMetrics.density).roundToInt()

    private fun bindClickListeners() {
        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
        // The same button either retries the catalog or buys: canSubscribe is true only when
        // everything is ready except the catalog, and otherwise startPurchase runs and returns
        // early if buying is blocked.
        binding.subscribeButton.setOnClickListener {
            if (canSubscribe()) loadCatalog() else startPurchase()
        }
        binding.restorePurchasesButton.setOnClickListener { onRestoreRequested() }
    }

    /**
     * Public entry for restoring purchases; it reruns initialization with a forced status refresh
     * and is ignored while another request is in progress.
     */
    fun onRestoreRequested() {
        initializeSubscription(isRestoreRequest = true)
    }

    /**
     * Clears the readiness flags and the product map and puts the sheet in its loading state;
     * initializing, purchasing and closing are not touched.
     */
    private fun resetState() {
        managerReady = false
        statusLoaded = false
        catalogReady = false
        catalogLoading = false
        billingAvailable = false
        alreadySubscribed = false
        productsById.clear()
        binding.activeSubscriptionBanner.isVisible = false
        setPlanCardsEnabled(false)
        setLoading(true)
        showMessage("در حال ثبت دستگاه و بررسی اشتراک...")
    }

    /**
     * Turning loading off hands the button back to updatePurchaseButton, which derives its text
     * and enabled state from the flags.
     */
    private fun setLoading(loading: Boolean) {
        binding.catalogProgress.isVisible = loading
        if (loading) {
            binding.subscribeButton.isEnabled = false
            binding.subscribeButton.text = "کمی صبر کنید..."
        } else {
            updatePurchaseButton()
        }
    }

    /**
     * Runs one initialize round trip at a time; calls made while initialization, catalog loading
     * or a purchase is running are only logged.
     */
    private fun initializeSubscription(isRestoreRequest: Boolean = false) {
        if (initializing || catalogLoading || purchasing) {
            Log.w(
                "SUB_FLOW",
                "UI.initialize ignored busy init=$initializing catalog=$catalogLoading purchase=$purchasing",
            )
            return
        }
        Log.d("SUB_FLOW", "UI.initialize start restore=$isRestoreRequest")
        initializing = true
        setPlanCardsEnabled(false)
        setLoading(true)
        showMessage(if (isRestoreRequest) "در حال بازیابی و بررسی خریدها..." else "در حال ثبت دستگاه و بررسی اشتراک...")

        // forceStatusRefresh is set only for restore requests.
        subscriptionManager.initialize(forceStatusRefresh = isRestoreRequest) { result ->
            Log.d("SUB_FLOW", "UI.initialize callback result=${result::class.java.simpleName} active=${isAdded && !isBindingNull()}")
            // A callback arriving after the view is gone returns without touching views or flags.
            if (!isAdded || isBindingNull()) {
                Log.w("SUB_FLOW", "UI callback ignored because view is not active")
                return@initialize
            }
            // Cleared before the branches because loadCatalog refuses to run while initializing is
            // true.
            initializing = false
            when (result) {
                is SubscriptionManagerResult.Success -> {
                    managerReady = true
                    statusLoaded = true
                    // Status can load even when billing is unavailable, so the subscribed banner
                    // still shows in that case.
                    billingAvailable = result.value.billingAvailable
                    Log.d("SUB_FLOW", "UI.initialize success premium=${result.value.status.premium} billingAvailable=$billingAvailable billingError=${result.value.billingError?.code}")
                    applyStatus(result.value.status)
                    setLoading(false)
                    val billingError = result.value.billingError
                    // Branches in order: billing unavailable with an error, billing unavailable
                    // without one, a catalog already loaded in an earlier round (for example
                    // before a restore), or the first catalog load.
                    if (!billingAvailable && billingError != null) {
                        showError(billingError, "خطای سرویس پرداخت: ")
                    } else if (!billingAvailable) {
                        showMessage("ارتباط با سرویس پرداخت برقرار نشد. دوباره تلاش کنید.")
                    } else if (catalogReady) {
                        setPlanCardsEnabled(canPurchase())
                        hideMessage()
                    } else {
                        loadCatalog()
                    }
                }
                is SubscriptionManagerResult.Failure -> {
                    Log.e("SUB_FLOW", "UI.initialize failed code=${result.error.code}", result.error.cause)
                    // Failure drops back to a not-ready state with the button disabled;
                    // alreadySubscribed and the product map keep their earlier values.
                    managerReady = false
                    statusLoaded = false
                    catalogReady = false
                    catalogLoading = false
                    billingAvailable = false
                    setPlanCardsEnabled(false)
                    setLoading(false)
                    showError(result.error, "آماده سازی اشتراک انجام نشد: ")
                }
            }
        }
    }

    /**
     * Requests store products only when initialization succeeded with billing available and
     * nothing else is in flight.
     */
    private fun loadCatalog() {
        if (catalogLoading || initializing || purchasing || !managerReady || !statusLoaded || !billingAvailable) {
            Log.w(
                "SUB_FLOW",
                "UI.catalog ignored catalogLoading=$catalogLoading init=$initializing purchase=$purchasing managerReady=$managerReady statusLoaded=$statusLoaded billingAvailable=$billingAvailable",
            )
            return
        }
        Log.d("SUB_FLOW", "UI.catalog request start")
        catalogLoading = true
        // catalogReady is dropped at once, so updatePurchaseButton shows the price-loading text
        // rather than offering a purchase at old prices.
        catalogReady = false
        setPlanCardsEnabled(false)
        // Shows the progress bar directly instead of calling setLoading, which would overwrite the
        // button text set by updatePurchaseButton.
        binding.catalogProgress.isVisible = true
        showMessage("در حال دریافت قیمت ها از مارکت...")
        updatePurchaseButton()

        subscriptionManager.loadProducts { result ->
            Log.d("SUB_FLOW", "UI.catalog callback ${when(result){is SubscriptionManagerResult.Success -> "success count=${result.value.size} ids=${result.value.map{it.productId}}"; is SubscriptionManagerResult.Failure -> "failure code=${result.error.code}"}} active=${isAdded && !isBindingNull()}")
            if (!isAdded || isBindingNull()) {
                Log.w("SUB_FLOW", "UI callback ignored because view is not active")
                return@loadProducts
            }
            catalogLoading = false
            binding.catalogProgress.isVisible = false
            when (result) {
                is SubscriptionManagerResult.Success -> {
                    // Replaces the map wholesale; unknown ids are dropped, and if an id appears
                    // twice the later product wins.
                    productsById.clear()
                    result.value
                        .filter { isKnownProduct(it.productId) }
                        .forEach { product -> productsById[product.productId] = product }
                    // The catalog counts as ready only if at least one allowed product arrived.
                    catalogReady = productsById.isNotEmpty()
                    Log.d("SUB_FLOW", "UI.catalog accepted count=${productsById.size} ids=${productsById.keys}")
                    if (catalogReady) {
                        // The selection must be settled before renderCatalog, whose final
                        // refreshPlanCards highlights selectedProductId.
                        selectDefaultPlan()
                        renderCatalog()
                        setPlanCardsEnabled(canPurchase())
                        hideMessage()
                    } else {
                        // With no products, every card is shown disabled with an unavailable
                        // price, and the button offers a retry through canSubscribe.
                        showPriceUnavailable()
                        showMessage("هیچ محصول فعالی از مارکت دریافت نشد. وضعیت محصولات را بررسی کنید.")
                    }
                    updatePurchaseButton()
                }
                is SubscriptionManagerResult.Failure -> {
                    Log.e("SUB_FLOW", "UI.catalog failed code=${result.error.code}", result.error.cause)
                    productsById.clear()
                    catalogReady = false
                    showPriceUnavailable()
                    showError(result.error, "دریافت قیمت ها انجام نشد: ")
                    updatePurchaseButton()
                }
            }
        }
    }

    /**
     * Re-checks canPurchase rather than relying on the button's enabled state, then sets
     * purchasing before calling the manager so the cards, the button and the other request paths
     * stay blocked until a listener callback clears it.
     */
    private fun startPurchase() {
        if (isPurchaseBlocked()) return
        val productId = selectedProductId
        if (!isKnownProduct(productId)) return
        purchasing = true
        setPlanCardsEnabled(false)
        updatePurchaseButton()
        hideMessage()
        subscriptionManager.purchase(
            activity = requireActivity(),
            productId = productId,
            listener = object : SubscriptionPurchaseListener {
                override fun onPurchaseStarted() {
                    if (!isAdded || isBindingNull()) {
                        Log.w("SUB_FLOW", "UI callback ignored because view is not active")
                        return
                    }
                    // Only the text changes here; the button stays disabled from
                    // updatePurchaseButton.
                    binding.subscribeButton.text = "در حال باز کردن صفحه پرداخت..."
                }

                override fun onPurchaseCancelled() {
                    if (!isAdded || isBindingNull()) {
                        Log.w("SUB_FLOW", "UI callback ignored because view is not active")
                        return
                    }
                    // Cancellation and failure both return to the ready state with the previous
                    // catalog and selection intact.
                    purchasing = false
                    setPlanCardsEnabled(canPurchase())
                    updatePurchaseButton()
                    showMessage("پرداخت لغو شد.")
                }

                override fun onPurchaseActivated(activation: PurchaseActivation) {
                    if (!isAdded || isBindingNull()) {
                        Log.w("SUB_FLOW", "UI callback ignored because view is not active")
                        return
                    }
                    // Builds a status from the verification, with no check time, so the sheet and
                    // statusCallback see the new premium state without another request.
                    purchasing = false
                    val verification = activation.verification
                    val status = SubscriptionStatus(
                        userPublicId = verification.userPublicId,
                        premium = verification.premium,
                        subscription = verification.subscription,
                        checkedAtUtc = null,
                        requestId = verification.requestId,
                    )
                    statusLoaded = true
                    applyStatus(status)
                    purchaseCallback?.invoke(activation)
                    // When store consumption is still pending, the manager's warning text is shown
                    // if it gave one, else a default notice.
                    val message = if (activation.storeConsumptionPending) {
                        activation.warningMessage
                            ?: "اشتراک فعال شد. تکمیل خرید در اجرای بعد دوباره بررسی می شود."
                    } else {
                        "اشتراک شما با موفقیت فعال شد."
                    }
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                    // dismissAllowingStateLoss avoids an exception if the host's state was already
                    // saved when the result arrives.
                    dismissAllowingStateLoss()
                }

                override fun onPurchaseFailed(error: SubscriptionManagerError) {
                    if (!isAdded || isBindingNull()) {
                        Log.w("SUB_FLOW", "UI callback ignored because view is not active")
                        return
                    }
                    purchasing = false
                    setPlanCardsEnabled(canPurchase())
                    updatePurchaseButton()
                    showError(error, "خرید انجام نشد: ")
                }
            },
        )
    }

    /**
     * Shows or hides the active-subscription banner and re-derives card and button state, since
     * alreadySubscribed feeds canPurchase. The title falls back from a non-blank planTitle, to the
     * plan-code mapping, to a generic label; e.g. a blank title with planCode "quarterly" shows
     * the three-month title.
     */
    private fun applyStatus(status: SubscriptionStatus) {
        alreadySubscribed = status.premium
        binding.activeSubscriptionBanner.isVisible = alreadySubscribed
        if (alreadySubscribed) {
            val title = status.subscription?.planTitle?.takeIf { it.isNotBlank() }
                ?: planTitleForCode(status.subscription?.planCode)
                ?: getString(R.string.bazaar_sub_generic_active_plan)
            binding.activeSubscriptionText.text = getString(R.string.bazaar_sub_active_message, title)
        } else {
            binding.activeSubscriptionText.text = ""
        }
        setPlanCardsEnabled(canPurchase())
        refreshPlanCards()
        // The host is notified last, after the sheet reflects the status.
        statusCallback?.invoke(status)
    }

    /**
     * Sets cards directly rather than through setPlanCardsEnabled, which would keep hidden cards
     * hidden; every card becomes visible, disabled and dimmed.
     */
    private fun showPriceUnavailable() {
        planBindings.values.forEach { item ->
            item.root.isVisible = true
            item.root.isEnabled = false
            item.root.alpha = 0.68f
            item.planPrice.text = "قیمت دریافت نشد"
            item.planMonthlyEquivalent.isVisible = false
            item.planBadge.isVisible = false
            item.planOriginalPrice.isVisible = false
        }
    }

    /**
     * Checks run from the strongest blocker down, so one state decides the button: purchasing,
     * already subscribed, waiting for status, no billing, loading prices, retrying prices, no
     * valid selection, and finally an enabled button showing the plan's short title and price.
     */
    private fun updatePurchaseButton() {
        if (purchasing) {
            binding.subscribeButton.isEnabled = false
            binding.subscribeButton.text = "در حال باز کردن صفحه پرداخت..."
            return
        }
        if (alreadySubscribed) {
            binding.subscribeButton.isEnabled = false
            binding.subscribeButton.text = getString(R.string.bazaar_sub_already_active_button)
            return
        }
        if (initializing || !statusLoaded) {
            binding.subscribeButton.isEnabled = false
            binding.subscribeButton.text = "کمی صبر کنید..."
            return
        }
        if (!billingAvailable) {
            binding.subscribeButton.isEnabled = false
            binding.subscribeButton.text = "پرداخت در دسترس نیست"
            return
        }
        if (catalogLoading) {
            binding.subscribeButton.isEnabled = false
            binding.subscribeButton.text = "در حال دریافت قیمت ها از مارکت..."
            return
        }
        if (!catalogReady) {
            // The retry button is enabled only when canSubscribe holds, which is also what makes
            // the click handler call loadCatalog.
            binding.subscribeButton.isEnabled = canSubscribe()
            binding.subscribeButton.text = "تلاش دوباره برای دریافت قیمت"
            return
        }
        val spec = PLAN_SPECS.firstOrNull { it.productId == selectedProductId }
        val product = productsById[selectedProductId]
        if (spec == null || product == null) {
            binding.subscribeButton.isEnabled = false
            binding.subscribeButton.text = getString(R.string.bazaar_sub_choose_plan)
            return
        }
        binding.subscribeButton.isEnabled = true
        binding.subscribeButton.text = getString(
            R.string.bazaar_sub_purchase_button,
            getString(spec.shortTitleRes),
            product.formattedPrice,
        )
    }

    /**
     * Formats a derived amount with fa-IR integer grouping and reuses the store price's non-digit
     * text as the currency suffix; e.g. amount 80000 with reference "480,000 IRR" keeps "IRR".
     * isDigit also matches Arabic-script digits, so those are stripped as well.
     */
    private fun formatPrice(amount: Long, referencePrice: String): String {
        val formattedAmount = NumberFormat.getIntegerInstance(PERSIAN_LOCALE).format(amount)
        val suffix = referencePrice.filterNot { it.isDigit() || it in DIGIT_SEPARATORS }.trim()
        return if (suffix.isEmpty()) formattedAmount else "$formattedAmount $suffix"
    }

    // Collects Latin, Extended Arabic-Indic and Arabic-Indic digits as Latin digits and parses them.
    private fun parsePriceAmount(formattedPrice: String): Long? {
        // Characters outside the three digit ranges, including separators and currency text, are
        // skipped, so "1,200" reads as 1200.
        val digits = buildString {
            formattedPrice.forEach { char ->
                when (char) {
                    in '0'..'9' -> append(char)
                    in '\u06F0'..'\u06F9' -> append('0' + (char - '\u06F0'))
                    in '\u0660'..'\u0669' -> append('0' + (char - '\u0660'))
                }
            }
        }
        // Returns null when there are no digits or too many for a Long, since toLongOrNull then
        // fails.
        return digits.takeIf { it.isNotEmpty() }?.toLongOrNull()
    }

    /**
     * Adds half the divisor before integer division so halves round up for positive values, e.g.
     * roundDiv(10, 4) = 12 / 4 = 3.
     */
    private fun roundDiv(value: Long, divisor: Long): Long =
        (value + divisor / 2) / divisor

    /**
     * Maps server plan codes to card titles for the active-subscription banner; unknown or null
     * codes give null, so applyStatus falls back to the generic label.
     */
    private fun planTitleForCode(planCode: String?): String? = when (planCode) {
        "monthly" -> getString(R.string.bazaar_sub_monthly_title)
        "quarterly" -> getString(R.string.bazaar_sub_three_month_title)
        "semiannual" -> getString(R.string.bazaar_sub_six_month_title)
        "annual" -> getString(R.string.bazaar_sub_yearly_title)
        else -> null
    }

    /**
     * True only when everything is ready except the catalog, which is when the subscribe button
     * acts as a price retry.
     */
    private fun canSubscribe(): Boolean =
        managerReady &&
            statusLoaded &&
            billingAvailable &&
            !alreadySubscribed &&
            !catalogReady &&
            !catalogLoading &&
            !initializing &&
            !purchasing

    /**
     * All conditions for buying the selected plan; it also gates plan selection, card enabling and
     * the selected styling.
     */
    private fun canPurchase(): Boolean =
        managerReady &&
            statusLoaded &&
            catalogReady &&
            selectedProductId in productsById &&
            billingAvailable &&
            !alreadySubscribed &&
            !initializing &&
            !catalogLoading &&
            !closing &&
            !purchasing

    private fun isKnownProduct(productId: String): Boolean =
        productId in ALLOWED_PRODUCT_IDS

    private fun isPurchaseBlocked(): Boolean = !canPurchase()

    private fun showMessage(message: String) {
        binding.inlineStatus.isVisible = true
        binding.inlineStatus.text = message
    }

    private fun hideMessage() {
        binding.inlineStatus.isVisible = false
        binding.inlineStatus.text = ""
    }

    /**
     * Logs the code, message and request id together with the cause, but shows the user only the
     * prefix and message.
     */
    private fun showError(error: SubscriptionManagerError, prefix: String) {
        Log.e(
            "SUB_FLOW",
            buildString {
                append(prefix)
                append(error.message)
                append(" [")
                append(error.code)
                append(']')
                error.requestId?.let {
                    append(" requestId=")
                    append(it)
                }
            },
            error.cause,
        )
        showMessage(prefix + error.message)
    }

    companion object {
        private val PERSIAN_LOCALE = Locale("fa", "IR")
        /**
         * Characters removed from the store price when extracting the suffix: spaces, tabs, line
         * breaks, underscores, and Latin and Arabic-script grouping and decimal marks.
         */
        private val DIGIT_SEPARATORS = setOf(' ', '\u00A0', ',', '٬', '.', '٫', '،', '_', '\t', '\n')
        /**
         * The same four ids as PLAN_SPECS; products outside this set are dropped from the catalog
         * and refused by selectPlan and startPurchase.
         */
        private val ALLOWED_PRODUCT_IDS = setOf(
            "premium_monthly",
            "premium_3months",
            "premium_6months",
            "premium_yearly",
        )
        /**
         * List order sets card order and the fallback order in selectDefaultPlan; durationMonths
         * is the divisor and multiplier in renderCatalog's price math.
         */
        private val PLAN_SPECS = listOf(
            PlanSpec(
                productId = "premium_monthly",
                durationMonths = 1,
                titleRes = R.string.bazaar_sub_monthly_title,
                shortTitleRes = R.string.bazaar_sub_monthly_short,
                descriptionRes = R.string.bazaar_sub_monthly_description,
            ),
            PlanSpec(
                productId = "premium_3months",
                durationMonths = 3,
                titleRes = R.string.bazaar_sub_three_month_title,
                shortTitleRes = R.string.bazaar_sub_three_month_short,
                descriptionRes = R.string.bazaar_sub_three_month_description,
            ),
            PlanSpec(
                productId = "premium_6months",
                durationMonths = 6,
                titleRes = R.string.bazaar_sub_six_month_title,
                shortTitleRes = R.string.bazaar_sub_six_month_short,
                descriptionRes = R.string.bazaar_sub_six_month_description,
            ),
            PlanSpec(
                productId = "premium_yearly",
                durationMonths = 12,
                titleRes = R.string.bazaar_sub_yearly_title,
                shortTitleRes = R.string.bazaar_sub_yearly_short,
                descriptionRes = R.string.bazaar_sub_yearly_description,
            ),
        )
    }
}
