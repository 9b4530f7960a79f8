/*
 * Spins a roulette over the animal list to pick one, then lets the child record their voice and
 * play it back with the chosen animal. initViews loads the animals, wires both buttons and creates
 * the recorder, whose callbacks change the select button. The talkingButton alternates between two
 * steps through the shared talking flag. The first step asks for the microphone permission and
 * starts recording once it is granted. The second step stops recording and plays it back. Cached
 * recordings are cleared when the view is destroyed.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.selected

import android.Manifest
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.DialogSelectedAnimalBinding
import com.jalvotia.entertainment.kids_animal.kotlin.AnimalModel
import com.jalvotia.entertainment.kids_animal.kotlin.BaseDialogFragment
import com.jalvotia.entertainment.kids_animal.kotlin.getAnimals
import com.jalvotia.entertainment.kids_animal.kotlin.startAnimalRoulette
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.makeInvisible
import com.jalvotia.entertainment.kids_animal.kotlin.showToast
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.loadImage
import com.jalvotia.entertainment.kids_animal.kotlin.loadImageWithListeners
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.jalvotia.entertainment.kids_animal.kotlin.runAfterDelay

class DialogSelectedAnimal : BaseDialogFragment<DialogSelectedAnimalBinding>() {
    init {
        setThemeResId(R.style.Theme_Dialog_close)
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> DialogSelectedAnimalBinding
        get() = DialogSelectedAnimalBinding::inflate
    /**
     * Created in initViews, so it stays null before then and every use goes through a safe call.
     */
    private var recognizer: QoqooliVoiceMimic? = null
    /**
     * Flipped after each tap's action runs, so false means the next tap asks for permission and
     * starts recording, and true means the next tap stops and plays.
     */
    var talking = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the cached recordings are cleared here; the recorder reference is kept.
        recognizer?.clearCachedRecordings()
    }

    override fun initViews() {
        binding.apply {
            loadAnimals()
            selectAnimalButton.setSafeClickListener {
                loadAnimals()
            }
            talkingButton.setSafeClickListener {
                // The check reads the value from before the toggle: on the first tap talking is
                // false, so permission is requested, and then talking becomes true for the
                // following tap.
                if (talking) startTalking() else requestMicPermission()
                talking = !talking
            }
        }

        // The select button is changed when recording starts and stops, and errors are shown as a
        // toast only while a context is still attached.
        recognizer =
            QoqooliVoiceMimic(
                requireContext(),
                object : QoqooliVoiceMimic.Listener {
                    override fun onRecordingStart() {
                        binding.selectAnimalButton.makeInvisible(false)
                    }

                    override fun onRecordingStopped() {
                        binding.selectAnimalButton.makeGone()
                    }

                    override fun onPlaybackStart() {}

                    override fun onPlaybackComplete() {}

                    override fun onError(msg: String) {
                        context?.showToast(msg)
                    }
                },
            )
    }

    /**
     * Assigned only in the roulette's onFinish, so until a spin ends the recording steps skip the
     * image and playback.
     */
    var selectedAnimal: AnimalModel? = null

    private fun loadAnimals() {
        runAfterDelay(0L) {
            // If the context or the animal list is null, nothing spins. The roulette runs on the
            // view lifecycle and its scope. onShow updates the image for each animal shown, and
            // onFinish stores the final one and shows its image.
            context?.getAnimals()?.let { list ->
                list.startAnimalRoulette(
                    requireContext(),
                    viewLifecycleOwner.lifecycle,
                    viewLifecycleOwner.lifecycleScope,
                    100L,
                    onShow = {
                        runAfterDelay(0L) { binding.imageAnimal.setImageResource(it.image) }
                        binding.talkingButton.makeInvisible(false)
                        binding.selectAnimalButton.makeInvisible(false)
                    },
                    onFinish = {
                        runAfterDelay(0L) {
                            binding.apply {
                                talkingButton.makeGone()
                                selectAnimalButton.makeGone()
                                selectedAnimal = it
                                imageAnimal.setImageResource(it.image)
                            }
                        }
                    },
                )
            }
        }
    }

    private fun requestMicPermission() {
        val activity = activity ?: return
        // The view owner is captured now so that late permission callbacks can tell whether they
        // still belong to this same view.
        val owner = viewLifecycleOwnerLiveData.value ?: return

        PermissionX.init(activity).permissions(Manifest.permission.RECORD_AUDIO)
            .onExplainRequestReason { scope: ExplainScope, deniedList: List<String> ->
                if (!isViewActive(activity, owner)) return@onExplainRequestReason
                scope.showRequestReasonDialog(
                    deniedList,
                    activity.getString(R.string.mic_permission_explain),
                    activity.getString(R.string.mic_permission_explain_positive),
                    activity.getString(R.string.mic_permission_explain_negative),
                )
            }
            .onForwardToSettings { scope: ForwardScope, deniedList: List<String> ->
                if (!isViewActive(activity, owner)) return@onForwardToSettings
                scope.showForwardToSettingsDialog(
                    deniedList,
                    activity.getString(R.string.mic_permission_settings),
                    activity.getString(R.string.mic_permission_settings_positive),
                    activity.getString(R.string.mic_permission_settings_negative),
                )
            }
            .request { allGranted: Boolean, _: List<String>, _: List<String> ->
                if (!isViewActive(activity, owner)) return@request
                if (allGranted) {
                    showFinishedState()
                } else {
                    // The tap already set talking to true, so it is reset here and the next tap
                    // asks for permission again instead of trying to stop a recording that never
                    // started.
                    talking = false
                    activity.showToast(activity.getString(R.string.mic_permission_denied))
                }
            }
    }

    /**
     * Called only after the microphone permission is granted. It starts recording and shows the
     * selected animal's still image.
     */
    private fun showFinishedState() {
        recognizer?.startRecording()
        binding.animationView.makeGone()
        selectedAnimal?.let { binding.imageAnimal.loadImageWithListeners(it.image) }
        binding.talkingButton.setText(getString(R.string.finish))
    }

    private fun startTalking() {
        // Playback runs only when an animal is selected and its numberId is not null.
        selectedAnimal?.id?.numberId?.let { recognizer?.stopRecordingAndPlay(it) }
        binding.animationView.makeInvisible(false)
        binding.talkingButton.setText(getString(R.string.taking))
        // A non-positive imageGif is treated as absent, so the current image stays in place.
        selectedAnimal?.imageGif?.takeIf { it > 0 }?.let { binding.imageAnimal.loadImage(it) }
    }

    // Permission callbacks may arrive after the dialog or its view is gone.
    private fun isViewActive(
        activity: FragmentActivity,
        owner: LifecycleOwner,
    ): Boolean {
        // The identity check on owner rejects a callback captured for an earlier view, even when
        // the fragment has since been given a new view that is alive.
        return isAdded && !isRemoving && !activity.isFinishing && !activity.isDestroyed &&
            viewLifecycleOwnerLiveData.value === owner &&
            owner.lifecycle.currentState != Lifecycle.State.DESTROYED
    }
}
