/*
 * Lets the player pick a bubble game mode with a radio group, then start or exit. The radio
 * listener keeps the chosen mode in selectedType. Start passes that mode to the start callback,
 * and both buttons invoke their callback before dismissing.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.DialogStartGameBubbleBinding

class DialogStartGameBubble : BaseDialogFragment<DialogStartGameBubbleBinding>() {

    init {
        setThemeResId(R.style.Theme_Dialog2)
    }


    private var onStartListener: ((type: TypeGameBubble) -> Unit)? = null

    private var onExitListener: (() -> Unit)? = null

    /**
     * Stays SOUND_ANIMAL until a radio change event arrives, so starting without touching the
     * group passes this mode.
     */
    private var selectedType: TypeGameBubble = TypeGameBubble.SOUND_ANIMAL


    fun setOnExitListener(listener: () -> Unit) {
        onExitListener = listener
    }

    fun setOnStartListener(listener: (type: TypeGameBubble) -> Unit) {
        onStartListener = listener
    }

    private fun setupListeners() {

        // The callback runs before dismissDialog, while the fragment is still attached.
        binding.startText.setSafeClickListener {
            onStartListener?.invoke(selectedType)
            dismissDialog()
        }

        binding.exitText.setSafeClickListener {
            onExitListener?.invoke()
            dismissDialog()
        }

        // A checked id not listed below, including -1 when the group is cleared, leaves
        // selectedType unchanged.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.animalSound -> {
                    selectedType = TypeGameBubble.SOUND_ANIMAL
                }

                R.id.farsiName -> {
                    selectedType = TypeGameBubble.FARSI_NAME
                }

                R.id.englishName -> {
                    selectedType = TypeGameBubble.ENGLISH_NAME
                }
            }

        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogStartGameBubbleBinding =
        DialogStartGameBubbleBinding::inflate

    override fun initViews() {
        // Listeners are attached when the views are initialised.
        setupListeners()
    }

}
