/*
 * Shows a list of wallet products as selectable plan cards and keeps at most one of them
 * highlighted, by tracking a single selected product id. A tap on a card stores that card's id
 * through setSelectedId, which rebinds only the previously and newly selected rows. After that the
 * optional selection listener is called with the product and its position. Each bind reads
 * selectedId fresh, so the id must be set before rows are rebound. setClickable can block taps
 * without changing the current selection.
 */
package subscription.dialogPlans

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.jalvotia.entertainment.kids_animal.databinding.ItemPlanBinding
import com.jalvotia.entertainment.kids_animal.kotlin.BaseListAdapter
import com.jalvotia.entertainment.kids_animal.kotlin.BaseViewHolder
import com.jalvotia.entertainment.kids_animal.kotlin.applyBounceOnTouch
import com.jalvotia.entertainment.kids_animal.kotlin.makeInvisible
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated
import subscription.wallet.WalletProduct
import java.text.NumberFormat
import java.util.Locale

class PanelAdapter :
    BaseListAdapter<
            WalletProduct,
            PanelAdapter.Vh
            >(
        diffUtil = object : DiffUtil.ItemCallback<WalletProduct>() {
            // Rows are matched by productId, so an updated list with the same products in new
            // positions animates moves instead of reinserting cards; content changes are then
            // detected with equals.
            override fun areItemsTheSame(
                oldItem: WalletProduct,
                newItem: WalletProduct
            ) = oldItem.productId == newItem.productId

            override fun areContentsTheSame(
                oldItem: WalletProduct,
                newItem: WalletProduct
            ) = oldItem == newItem
        }
    ) {

    // Receives the tapped product and its adapter position, after the selection has already moved
    // to it.
    private var selectionListener: ((WalletProduct, Int) -> Unit)? = null
    // Null means no card is highlighted; because only this one id is kept, selecting a product
    // implicitly deselects the previous one.
    private var selectedId: String? = null
    // While false, taps change neither the selection nor the listener.
    private var clickable = true

    fun setClickable(enabled: Boolean) {
        clickable = enabled
    }

    fun setSelectionListener(listener: ((WalletProduct, Int) -> Unit)?) {
        selectionListener = listener
    }

    fun clearSelection() {
        setSelectedId(null)
    }

    // Returning on an unchanged id avoids needless rebinds; the field is assigned before
    // refreshSelection so the rebound rows compare against the new id.
    fun setSelectedId(productId: String?) {
        if (selectedId == productId) return
        val previous = selectedId
        selectedId = productId
        refreshSelection(previous, productId)
    }

    inner class Vh(
        private val binding: ItemPlanBinding
    ) : BaseViewHolder<WalletProduct>(binding.root) {
        fun bind(obj: WalletProduct) {
            // Selection is worked out at bind time rather than stored per holder, so recycled
            // holders never keep a stale highlight.
            val isSelected = obj.productId == selectedId
            binding.root.applyBounceOnTouch()
            binding.cardViewPlan.strokeWidth = if (isSelected) 2 else 0
            if (isSelected) {
                binding.tickPlane.showAnimated(true)
            } else {
                binding.tickPlane.makeInvisible(true)
            }
            binding.layoutPopular.text = obj.badgeText
            binding.tvPlanTitle.text = obj.title
            binding.tvPlanPrice.text = obj.formattedPrice
            binding.subtitle.text = "${formatAmount(obj.creditAmount)} اعتبار کیف پول"
            binding.tvNumberRequest.text = formatAmount(obj.bonusCreditAmount) + " " + "تومان هدیه بیشتر"
            binding.imagePlane.let { view ->
                val imageUrl = obj.imageUrl
                val context = view.context
                val imageLoader = Coil.imageLoader(context)
                val request = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .target(view)
                    .build()
                imageLoader.enqueue(request)
            }
            // The click handler is replaced on every bind and captures this row's product.
            binding.root.setSafeClickListener { view ->
                if (!clickable) return@setSafeClickListener
                val position = bindingAdapterPosition
                // A holder that is being removed or whose position is not yet known reports
                // NO_POSITION, and the tap is then dropped.
                if (position == RecyclerView.NO_POSITION) return@setSafeClickListener
                setSelectedId(obj.productId)
                selectionListener?.invoke(obj, position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Vh {
        val binding = ItemPlanBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return Vh(binding)
    }

    override fun onBindViewHolder(
        holder: Vh,
        position: Int
    ) {
        val item = getItem(position)
        holder.bind(item)
    }

    private fun refreshSelection(
        previousId: String?,
        newId: String?
    ) {
        // indexOfFirst gives -1 when the id is absent from the current list, and takeIf then skips
        // the notify, so a stale or null id is harmless.
        val previousIndex = currentList.indexOfFirst { it.productId == previousId }
        previousIndex.takeIf { it >= 0 }?.let(::notifyItemChanged)
        val newIndex = currentList.indexOfFirst { it.productId == newId }
        newIndex.takeIf { it >= 0 }?.let(::notifyItemChanged)
    }

    private fun formatAmount(
        value: Long
    ): String {
        // The English locale groups digits with commas, e.g. 1500000 becomes "1,500,000".
        return Locale.ENGLISH.let { locale ->
            NumberFormat.getIntegerInstance(locale).format(value)
        }
    }

    companion object {
        private val farsiLocale = Locale("fa", "IR")
    }
}
