/*
 * Singleton function object that inflates the update dialog's view binding, passing inflater,
 * parent and attach flag straight to UpdateDialogBinding.inflate.
 */
package dialogUpdate

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalvotia.entertainment.kids_animal.databinding.UpdateDialogBinding

internal object UpdateDialogBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, UpdateDialogBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): UpdateDialogBinding =
        UpdateDialogBinding.inflate(p1, p2, p3)
}
