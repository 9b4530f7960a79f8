/*
 * Shows one AI image full screen, with a spinner until Picasso loads it, plus save and share
 * actions. show is the only entry point. It passes the URL through the arguments, and
 * onViewCreated reads it back. Every async callback reads the binding field again instead of a
 * captured view, because the view may already be destroyed when the callback runs.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.DialogFullScreenImageBinding
import com.jalvotia.entertainment.kids_animal.kotlin.explore.downloadAndSaveImage
import com.jalvotia.entertainment.kids_animal.kotlin.explore.shareImageWithProgress
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * An AI image over the whole screen, zoomable, with save and share.
 */
class FullScreenImageDialogFragment : DialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: DialogFullScreenImageBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogFullScreenImageBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments give an empty URL.
        val url = requireArguments().getString(ARG_URL).orEmpty()
        val binding = binding ?: return
        binding.btnCloseViewer.setOnClickListener { dismissAllowingStateLoss() }
        Picasso.get().load(url).into(binding.imageFullScreen, object : Callback {
            // The spinner hides on success and on failure alike, so a failed load leaves an empty
            // viewer without a spinner.
            override fun onSuccess() {
                this@FullScreenImageDialogFragment.binding?.progressViewer?.isVisible = false
            }

            override fun onError(e: Exception?) {
                this@FullScreenImageDialogFragment.binding?.progressViewer?.isVisible = false
            }
        })
        binding.btnSaveImage.setOnClickListener {
            // The action spinner stays up until the save callback reports.
            binding.groupViewerActionProgress.isVisible = true
            downloadAndSaveImage(requireContext(), url, "ai_image_${System.currentTimeMillis()}") { saved ->
                val context = context ?: return@downloadAndSaveImage
                // this.binding is the fragment's field, not the local captured above, so a
                // destroyed view is left alone.
                this.binding?.groupViewerActionProgress?.isVisible = false
                Toast.makeText(context, if (saved) R.string.saved_successfully else R.string.error_in_saving, Toast.LENGTH_SHORT).show()
            }
        }
        binding.btnShareImage.setOnClickListener { shareImageWithProgress(requireContext(), url) }
    }

    override fun onDestroyView() {
        // Dropping the binding releases the views and turns late callbacks into no-ops.
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL = "url"
        private const val TAG = "full_screen_image"

        fun show(fragmentManager: FragmentManager, url: String) {
            // One viewer at a time; a state already saved can't take a new fragment.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            FullScreenImageDialogFragment().apply { arguments = bundleOf(ARG_URL to url) }
                .show(fragmentManager, TAG)
        }

        /**
         * Behaves exactly like show.
         */
        fun show2(fragmentManager: FragmentManager, url: String) = show(fragmentManager, url)
    }
}
