/*
 * Full-screen dialog fragment that shows an update prompt's title and description from the
 * UpdateModelDialog stored in its arguments. Views come from the binding produced by
 * UpdateDialogBindingInflater, and initViews fills them and wires the buttons.
 */
package dialogUpdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf

import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.databinding.UpdateDialogBinding
import com.jalvotia.entertainment.kids_animal.kotlin.BaseDialogFragment
import com.jalvotia.entertainment.kids_animal.kotlin.dismissDialog
import com.jalvotia.entertainment.kids_animal.kotlin.setVisibleAnimated

class UpdateDialog() :
    BaseDialogFragment<UpdateDialogBinding>() {
    // The model is kept in the arguments, so a dialog the system recreates (rotation) still has it.
    constructor(updateModel: UpdateModelDialog) : this() {
        arguments = bundleOf("updateModel" to updateModel)
    }
    /**
     * Read from the arguments on every access; requireArguments throws if the dialog was built
     * with the no-argument constructor and no arguments were set.
     */
    private val updateModel get() = requireArguments().getSerializable("updateModel") as UpdateModelDialog

    init {
        setThemeResId(android.R.style.Theme_NoTitleBar_Fullscreen)
    }

    override fun getTheme(): Int = android.R.style.Theme_NoTitleBar_Fullscreen

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> UpdateDialogBinding
        get() = UpdateDialogBindingInflater

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews() {
        // Back presses and outside touches cannot close the dialog, so btnOk is its only way out;
        // for a forced update (isForce true) that button is hidden, and the dialog can only be
        // left through the store.
        setCancelable(false)
        bindClickListeners()
        binding.tvTitle.text = updateModel.title
        binding.tvDescription.text = updateModel.optionList

        binding.btnOk.setVisibleAnimated(!updateModel.isForce)
    }

    private fun bindClickListeners() {
        binding.btnOk.setOnClickListener {
            dismissDialog()
        }
        binding.btnUpdate.setOnClickListener {
            // Opens the store page for G.packageName; the dialog stays open after this click.
            G.instance.openStoreListing(G.packageName)
        }
    }

}
