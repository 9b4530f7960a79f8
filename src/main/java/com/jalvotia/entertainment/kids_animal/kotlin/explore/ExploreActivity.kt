/*
 * Shows one screen with three paged galleries (images, videos, audio) in a single RecyclerView,
 * plus a story strip fed from the local database and refreshed from the network at most once per
 * 12-hour window. The search box sends its query to the view model of the visible tab.
 * bindActivePaging then collects that tab's paging flow and load states while the activity is
 * started, and updateLoadStates turns them into loading, error, empty and load-more views. Tapping
 * an image opens a fullscreen ViewPager2 dialog; its state is held in the fullscreen fields and
 * always cleared through resetFullscreenState. Network requests are tagged and tracked so
 * onDestroy can cancel them, and shared-preference and global counters decide when a fullscreen ad
 * runs.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ActivityEploreBinding
import com.jalvotia.entertainment.kids_animal.databinding.DialogFullscreenImageGalleyBinding
import com.jalvotia.entertainment.kids_animal.kotlin.GogooliVoicePlayer
import com.jalvotia.entertainment.kids_animal.kotlin.PeriodicTaskExecutor
import com.jalvotia.entertainment.kids_animal.kotlin.ai.ImageEditActivity
import com.jalvotia.entertainment.kids_animal.kotlin.animateClickFast
import com.jalvotia.entertainment.kids_animal.kotlin.applyGlowEffect
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import com.jalvotia.entertainment.kids_animal.kotlin.explore.storyView.DetailActivityStory
import com.jalvotia.entertainment.kids_animal.kotlin.explore.storyView.StoryAdapter
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.isNewYearSeason
import com.jalvotia.entertainment.kids_animal.kotlin.keepScreenOn
import com.jalvotia.entertainment.kids_animal.kotlin.openWhatsapp
import com.jalvotia.entertainment.kids_animal.kotlin.openTelegram
import com.jalvotia.entertainment.kids_animal.kotlin.runAfterDelay
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.shakeView
import com.jalvotia.entertainment.kids_animal.kotlin.showFullscreenAd
import com.jalvotia.entertainment.kids_animal.kotlin.showToastMessage
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

/**
 * Owns one adapter, view model and layout manager per tab and swaps them on a shared RecyclerView,
 * so each tab keeps its paged data while another tab is shown.
 */
class ExploreActivity : AppCompatActivity() {
    companion object {
        private const val TAG_STORIES = "ExploreStories"
        private const val TAG_WHATSAPP = "ExploreWhatsApp"
        private const val BASE_URL = "https://stories.example"
        /**
         * Lives in the companion object, so it belongs to the process rather than to one activity
         * instance: the snow animation plays at most once per process, even if this screen is
         * opened again or recreated.
         */
        private var snowShown = false
        /**
         * Combined with the 12L passed at both call sites, this gives a story sync interval of 12
         * hours.
         */
        private val syncUnit: TimeUnit = TimeUnit.HOURS
    }

    private lateinit var binding: ActivityEploreBinding
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * The single coroutine that collects the visible tab's paging data; bindActivePaging cancels
     * and replaces it on every tab change.
     */
    private var pagingJob: Job? = null
    /**
     * Story sync job; fetchOnlineImages cancels any previous one before launching, so at most one
     * sync runs from this activity.
     */
    private var onlineJob: Job? = null
    /**
     * True from the moment an ad is requested until its callback runs; it blocks counting and
     * blocks starting a second ad.
     */
    private var promptInProgress = false
    /**
     * In-memory copy of the "countImage" preference, which counts image opens toward the next ad.
     */
    private var imageCount = 0
    /**
     * Starts at IMAGE, and every load-state and page-update callback compares against it, so only
     * the visible tab drives the shared status views.
     */
    private var currentTab = ExploreTab.IMAGE

    /**
     * The adapters are created once and reused across tab switches, so going back to a tab shows
     * its already loaded pages instead of starting empty.
     */
    private val imageAdapter = ExploreAdapter()
    private val videoAdapter = ExploreVideoAdapter()
    private val audioAdapter = ExploreAudioAdapter()

    private val imageViewModel: ExploreViewModel by viewModels()
    private val videoViewModel: ExploreVideoViewModel by viewModels()
    private val audioViewModel: ExploreAudioViewModel by viewModels()

    private val databaseManager by lazy { MainDatabase.getDatabase(applicationContext) }
    private val taskExecutor by lazy { PeriodicTaskExecutor(applicationContext) }

    /**
     * One layout manager per tab, created lazily and reused; setListAdapter compares them by
     * identity to skip needless swaps.
     */
    private val imageLayoutManager by lazy { InstagramExploreLayoutManager(3) }
    private val videoLayoutManager by lazy { GridLayoutManager(this, 3) }
    private val audioLayoutManager by lazy { LinearLayoutManager(this) }
    /**
     * Synchronized because the network callbacks and the cancellation handler in fetchJson can add
     * or remove tags while onDestroy takes its snapshot.
     */
    private val activeRequestTags = Collections.synchronizedSet(mutableSetOf<String>())

    private val storyAdapter = StoryAdapter()
    /**
     * Rebuilt on each database change; index 0 is always the placeholder that opens WhatsApp.
     */
    private val storyList = mutableListOf<ImageModelStory>()

    /**
     * The fullscreen fields describe at most one open gallery dialog; they are set together in
     * showFullscreenDetailDialog and cleared together in resetFullscreenState.
     */
    private var fullscreenDialog: Dialog? = null
    private var fullscreenBinding: DialogFullscreenImageGalleyBinding? = null
    private var fullscreenPageCallback: ViewPager2.OnPageChangeCallback? = null
    private var fullscreenPosition = 0
    private var fullscreenOpening = false

    enum class ExploreTab {
        IMAGE,
        VIDEO,
        AUDIO
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEploreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Plays the IMAGE voice because the screen always opens on the image tab.
        GogooliVoicePlayer.play(this, GogooliVoicePlayer.GogooliVoice.IMAGE)

        sharedPreferences = getSharedPreferences("app_data", MODE_PRIVATE)
        // Restores the saved count so the ad threshold carries over between visits.
        imageCount = sharedPreferences.getInt("countImage", 0)


        setStatusBarAppearance(this, R.color.orange_dark, false)

        // اجباری کردن حالت عمودی
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Keeps the display awake while this screen is shown.
        keepScreenOn()

        // Order matters: setupListeners installs the image adapter through updateTabUi before
        // setupClickListeners calls bindActivePaging, which starts collecting data into that
        // adapter.
        playSnowAnimation()
        setupListeners()
        observeStories()
        setupButtons()
        setupClickListeners()
        fetchOnlineImages()
        incrementLaunchCount()
        applyEdgeToEdgeInsets(this)

        // Back works in three steps: first it clears a non-empty search, then it returns to the
        // image tab, and only from the image tab with empty search does it finish. For example, on
        // the video tab with the text "cat", three presses are needed to leave.
        onBackPressedDispatcher.addCallback(this) {
            if (binding.edSearch.text.toString().trim().isNotEmpty()) {
                binding.edSearch.setText("")
                return@addCallback
            }

            if (currentTab != ExploreTab.IMAGE) {
                switchTab(ExploreTab.IMAGE)
                return@addCallback
            }

            finish()
        }
    }

    /**
     * Teardown order: stop the coroutines first so no new request or submitData starts, then
     * cancel in-flight requests, close the dialog, detach adapters and release their players.
     */
    override fun onDestroy() {
        GogooliVoicePlayer.stopPlayback()
        pagingJob?.cancel()
        pagingJob = null
        onlineJob?.cancel()
        onlineJob = null
        // Copies and clears the tags inside the lock, then calls AndroidNetworking.cancel outside
        // it, so no network callback waits on the lock while requests are being cancelled.
        synchronized(activeRequestTags) {
            activeRequestTags.toList().also { activeRequestTags.clear() }
        }.also { requestTags ->
            requestTags.forEach { requestTag ->
                AndroidNetworking.cancel(requestTag)
            }
        }
        dismissFullscreenDialog()
        // Detaches the adapters before release so the RecyclerViews no longer bind through them.
        binding.recyclerview.adapter = null
        binding.storyView.adapter = null
        videoAdapter.release()
        audioAdapter.release()
        super.onDestroy()
    }

    /**
     * Video playback is reset in onStop, so returning to the video tab asks the adapter to
     * re-check which item should play.
     */
    override fun onStart() {
        super.onStart()
        if (currentTab == ExploreTab.VIDEO) {
            videoAdapter.requestPlayCheck()
        }
    }

    /**
     * Stops media in both adapters whatever the current tab is, because a tab switch does not
     * itself stop the hidden adapter.
     */
    override fun onStop() {
        videoAdapter.resetPlayback()
        audioAdapter.pausePlayback()
        super.onStop()
    }

    private fun setupListeners() {
        // Each text change goes only to the view model of the current tab; switchTab re-sends the
        // text when the tab changes.
        observeTextChanges(binding.edSearch, this) { query ->
            when (currentTab) {
                ExploreTab.IMAGE -> imageViewModel.setQuery(query)
                ExploreTab.VIDEO -> videoViewModel.setQuery(query)
                ExploreTab.AUDIO -> audioViewModel.setQuery(query)
            }
        }

        // Position 0 is the placeholder added in observeStories, so it opens WhatsApp instead of
        // the story viewer.
        storyAdapter.setOnItemClickListener { model, view, transitionName, position ->
            if (position == 0) {
                openWhatsApp()
            } else {
                if (isFinishing || isDestroyed) return@setOnItemClickListener
                // The full current list goes through ImageRepository rather than the intent, and
                // start_position tells the detail screen where to begin.
                ImageRepository.stories = storyAdapter.currentList
                val intent = Intent(this, DetailActivityStory::class.java).apply {
                    putExtra("image_url", model.image)
                    putExtra("title", model.title)
                    putExtra("date", model.createDate)
                    putExtra("start_position", position)
                    putExtra("transition_name", transitionName)
                }
                // Builds a shared-element transition from the tapped view, matched by
                // transitionName on the detail screen.
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    this,
                    view,
                    transitionName
                )
                startActivity(intent, options.toBundle())
            }
        }

        with(binding) {
            storyView.adapter = storyAdapter
        }

        // Ignores taps while the dialog is showing so a second tap cannot open another gallery.
        // Each accepted tap also counts toward the ad threshold before the dialog opens.
        imageAdapter.setClickListener { _, _, transitionName, position ->
            if (fullscreenDialog?.isShowing == true) return@setClickListener
            maybeShowPrompt()
            showFullscreenDetailDialog(position, transitionName)
        }

        with(videoAdapter) {
            with(audioAdapter){
                // Stops inline playback before opening the reels screen and passes the current
                // search text, so the reels screen can work with the same search.
                videoAdapter.setItemClickListener { video, position ->
                    videoAdapter.resetPlayback()
                    startActivity(Intent(this@ExploreActivity, ExploreVideoReelsActivity::class.java).apply {
                        putExtra("extra_start_video_id", video.id)
                        putExtra("extra_start_video_position", position)
                        putExtra("extra_video_search_query", binding.edSearch.text.toString().trim())
                    })
                }

                with(binding){
                    tvTabImage.setSafeClickListener { switchTab(ExploreTab.IMAGE) }
                    tvTabVideo.setSafeClickListener { switchTab(ExploreTab.VIDEO) }
                    tvTabAudio.setSafeClickListener { switchTab(ExploreTab.AUDIO) }

                    // Called directly because switchTab returns early when the tab equals
                    // currentTab, and currentTab already starts as IMAGE.
                    updateTabUi(ExploreTab.IMAGE)
                }
            }
        }

    }

    private fun setupButtons() {
        binding.apply {

            // Both contact buttons get labels that depend on the tab in updateTabUi.
            btnDirectContact.setSafeClickListener { openWhatsApp() }
            btnDirectContactTel.setSafeClickListener { this@ExploreActivity.openTelegram() }

            imageBack.setSafeClickListener { onBackPressedDispatcher.onBackPressed() }

            btnEditeImage.setSafeClickListener {
                startActivity(Intent(applicationContext, ImageEditActivity::class.java))
            }
            // The shake and glow are applied once at setup to draw attention to the image edit
            // button.
            binding.btnEditeImage.shakeView()
            binding.btnEditeImage.applyGlowEffect(true)
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            // Both retry buttons refresh only the current tab's adapter; the other tabs keep their
            // state.
            btnRetryInitial.setOnClickListener { refreshCurrentTab() }
            btnRetryLoadMore.setOnClickListener { refreshCurrentTab() }
        }

        // Item counts change when pages arrive, so each adapter updates the counter, but only
        // while its tab is visible.
        imageAdapter.addOnPagesUpdatedListener {
            if (currentTab == ExploreTab.IMAGE) {
                updateTabCount()
            }
        }

        videoAdapter.addOnPagesUpdatedListener {
            if (currentTab == ExploreTab.VIDEO) {
                updateTabCount()
            }
        }

        audioAdapter.addOnPagesUpdatedListener {
            if (currentTab == ExploreTab.AUDIO) {
                updateTabCount()
            }
        }

        // Starts collecting the initial image tab; later tabs are bound by switchTab.
        bindActivePaging()
    }

    private fun refreshCurrentTab() {
        when (currentTab) {
            ExploreTab.IMAGE -> imageAdapter.refresh()
            ExploreTab.VIDEO -> videoAdapter.refresh()
            ExploreTab.AUDIO -> audioAdapter.refresh()
        }
    }

    /**
     * Ignores a repeated tap on the active tab so paging is not rebound and the voice is not
     * replayed.
     */
    private fun switchTab(tab: ExploreTab) {
        if (currentTab == tab) return
        currentTab = tab
        updateTabUi(tab)
        // The trimmed search text carries over, so a query typed on one tab filters the newly
        // shown tab too.
        val currentQuery = binding.edSearch.text.toString().trim()
        when (tab) {
            ExploreTab.IMAGE -> {
                imageViewModel.setQuery(currentQuery)
                GogooliVoicePlayer.play(this, GogooliVoicePlayer.GogooliVoice.IMAGE)
            }
            ExploreTab.VIDEO -> {
                videoViewModel.setQuery(currentQuery)
                GogooliVoicePlayer.play(this, GogooliVoicePlayer.GogooliVoice.VIDEO)
            }
            ExploreTab.AUDIO -> {
                audioViewModel.setQuery(currentQuery)
                GogooliVoicePlayer.play(this, GogooliVoicePlayer.GogooliVoice.SOUND_GALLERY)
            }
        }
        // Must run after currentTab is updated, because bindActivePaging reads currentTab to
        // choose which flows to collect.
        bindActivePaging()
    }

    private fun updateTabUi(tab: ExploreTab) {
        binding.btnDirectContact.text = when (tab) {
            ExploreTab.IMAGE -> "ارسال عکس"
            ExploreTab.VIDEO -> "ارسال ویدیو"
            ExploreTab.AUDIO -> "ارسال صوت"
        }

        binding.btnDirectContactTel.text = when (tab) {
            ExploreTab.IMAGE -> "ارسال عکس"
            ExploreTab.VIDEO -> "ارسال ویدیو"
            ExploreTab.AUDIO -> "ارسال صوت"
        }

        // The story strip and its title belong only to the image tab.
        val isImageTab = tab == ExploreTab.IMAGE
        binding.titleGogo.visibility = if (isImageTab) View.VISIBLE else View.GONE
        binding.storyView.visibility = if (isImageTab) View.VISIBLE else View.GONE

        val selectedColor = ContextCompat.getColor(this, R.color.white)
        val unselectedColor = ContextCompat.getColor(this, R.color.orange_dark)

        styleTab(selectedColor, unselectedColor, binding.tvTabImage, tab == ExploreTab.IMAGE)
        styleTab(selectedColor, unselectedColor, binding.tvTabVideo, tab == ExploreTab.VIDEO)
        styleTab(selectedColor, unselectedColor, binding.tvTabAudio, tab == ExploreTab.AUDIO)

        // Each tab swaps in its own layout manager and adapter and sets its own search hint.
        when (tab) {
            ExploreTab.IMAGE -> {
                setListAdapter(imageLayoutManager, imageAdapter)
                binding.edSearch.hint = "جستجو بین عکس\u200cهای دریافت\u200cشده..."
            }

            ExploreTab.VIDEO -> {
                setListAdapter(videoLayoutManager, videoAdapter)
                binding.edSearch.hint = "جستجو بین ویدیوهای دریافت\u200cشده..."
            }

            ExploreTab.AUDIO -> {
                setListAdapter(audioLayoutManager, audioAdapter)
                binding.edSearch.hint = "جستجو بین صوت\u200cهای دریافت\u200cشده..."
            }
        }

        // Clears the status views left by the previous tab; the next load-state emission of the
        // new tab shows the right ones again.
        binding.initialLoadingContainer.visibility = View.GONE
        binding.initialErrorContainer.visibility = View.GONE
        binding.tvEmptyState.visibility = View.GONE
        binding.loadMoreContainer.visibility = View.GONE
        binding.recyclerview.visibility = View.VISIBLE
        updateTabCount()
    }

    /**
     * Marks the selected tab with a background resource and a text color.
     */
    private fun styleTab(
        selectedColor: Int, unselectedColor: Int, view: AppCompatTextView, selected: Boolean
    ) {
        view.setBackgroundResource(
            if (selected) R.drawable.bg_explore_tab_selected
            else R.drawable.bg_explore_tab_unselected
        )
        view.setTextColor(if (selected) selectedColor else unselectedColor)
    }

    /**
     * The list is a LiveData, so this callback runs again after every sync writes the table. The
     * rows are reversed before mapping, and the placeholder is always prepended.
     */
    private fun observeStories() {
        databaseManager.getImageStoryDao().getLiveItems().observe(this) { entities ->
            storyList.clear()
            // The first item is the "send" placeholder that opens WhatsApp
            storyList.add(ImageModelStory(-1L, "", "", false, "", ""))
            storyList.addAll(entities.orEmpty().reversed().map { it.toImageModelStory() })
            // Submits a copy because storyList is cleared and refilled on the next change; handing
            // the same mutable instance to the adapter would let it change under the adapter's
            // diffing.
            storyAdapter.submitList(storyList.toList())
        }

    }

    /**
     * Runs the sync only when taskExecutor.shouldRun reports the "get_online_stories" task as due
     * for the 12-hour interval; runIfDue then runs with the same key and interval.
     */
    private fun fetchOnlineImages() {
        onlineJob?.cancel()
        onlineJob = lifecycleScope.launch {
            try {
                val shouldRunSync = taskExecutor.shouldRun(
                    "get_online_stories",
                    12L,
                    syncUnit
                )
                if (shouldRunSync) {
                    syncStoriesIfDue()
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Throwable) {
                Log.e(TAG_STORIES, "خطا در همگام سازی استوری ها", throwable)
            }
        }
    }


    /**
     * Fetches, parses and stores the stories inside runIfDue with the ON_SUCCESS save policy, and
     * logs the value it returns. Errors are logged and do not reach the caller, except for
     * cancellation.
     */
    private suspend fun syncStoriesIfDue() {
        try {
            val executed = taskExecutor.runIfDue(
                "get_online_stories",
                12L,
                syncUnit,
                PeriodicTaskExecutor.SaveTimePolicy.ON_SUCCESS
            ) {
                Log.d(TAG_STORIES, "شروع دریافت استوری ها")
                val stories = requestStories()
                Log.d(TAG_STORIES, "تعداد استوری دریافتی = ${stories.size}")
                saveStoriesToDatabase(stories)
            }
            Log.d(TAG_STORIES, "stories executed=$executed")
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Log.e(TAG_STORIES, "خطا در دریافت یا ذخیره استوری ها", throwable)
        }
    }

    /**
     * The network call suspends through fetchJson, and JSON parsing moves to Dispatchers.Default
     * to keep it off the main thread.
     */
    private suspend fun requestStories(): List<ImageModelStory> {
        val response =
            fetchJson("$BASE_URL/gogoli_image/getStoryAll.php", TAG_STORIES)
        return withContext(Dispatchers.Default) {
            parseStories(response)
        }
    }

    /**
     * Replaces the whole table: all rows are deleted first, then the new set is written. If the
     * server returns zero stories, the table stays empty and the strip shows only the placeholder.
     */
    private suspend fun saveStoriesToDatabase(stories: List<ImageModelStory>) {
        withContext(Dispatchers.IO) {
            databaseManager.getImageStoryDao().deleteAll()
            if (stories.isNotEmpty()) {
                databaseManager.getImageStoryDao().syncWithServer(stories.map { story -> story.toImageModelStoryEntity() })
            }
        }
    }


    /**
     * Turns the callback-based network request into a suspend call. It tracks the request's tag
     * while in flight, resumes with the JSON or the ANError, and cancels the request if the
     * coroutine is cancelled.
     */
    private suspend fun fetchJson(url: String, tagPrefix: String): JSONObject {
        return suspendCancellableCoroutine { continuation ->
            val requestTag = "${tagPrefix}_${System.nanoTime()}"
            activeRequestTags.add(requestTag)
            Log.d(tagPrefix, "request start: $url / tag=$requestTag")
            AndroidNetworking.post(url).setTag(requestTag).build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        activeRequestTags.remove(requestTag)
                        // A response can arrive after cancellation; resuming an inactive
                        // continuation would throw, so late results are only logged.
                        if (!continuation.isActive) {
                            Log.d(tagPrefix, "late response ignored: $requestTag")
                            return
                        }
                        Log.d(tagPrefix, "request success: $requestTag")
                        continuation.resume(response)
                    }

                    override fun onError(error: ANError) {
                        activeRequestTags.remove(requestTag)
                        if (!continuation.isActive) {
                            Log.d(tagPrefix, "late error ignored: $requestTag")
                            return
                        }
                        Log.e(
                            tagPrefix,
                            "request failed: tag=$requestTag, code=${error.errorCode}, detail=${error.errorDetail}, body=${error.errorBody}",
                            error
                        )
                        continuation.resumeWithException(error)
                    }
                })
            // Runs on cancellation, whatever thread that happens on. It removes the tag and aborts
            // the HTTP request so it does not keep running for a coroutine that is gone.
            continuation.invokeOnCancellation {
                activeRequestTags.remove(requestTag)
                AndroidNetworking.cancel(requestTag)
                Log.d(tagPrefix, "request cancelled: $requestTag")
            }
        }
    }


    // ========================================================================
    // === FULLSCREEN DIALOG
    // ========================================================================

    private fun showFullscreenDetailDialog(startPosition: Int, transitionName: String) {
        // Takes a snapshot of the adapter's loaded items, so the dialog pages over a fixed list
        // even if paging loads more later.
        val images = imageAdapter.snapshotItems()
        if (images.isEmpty() || isFinishing || isDestroyed) {
            fullscreenOpening = false
            return
        }

        // Closes any previous dialog and clears its state before new state is assigned.
        dismissFullscreenDialog()

        // Clamps to the last index of the snapshot; for example, position 12 with 10 loaded images
        // opens at index 9.
        val safePosition = startPosition.coerceAtMost(images.lastIndex)
        val dialogBinding = DialogFullscreenImageGalleyBinding.inflate(layoutInflater)
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).also {
            fullscreenDialog = it
            fullscreenBinding = dialogBinding
            fullscreenPosition = 0
            // Publishes the snapshot through ImageRepository, the same holder used for stories.
            ImageRepository.images = images
        }

        with(dialog) {
            setContentView(dialogBinding.root)
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            // Consumes only the back key's ACTION_UP and runs the animated close, so the dialog's
            // own cancel on back does not close it instantly.
            setOnKeyListener { _, keyCode, event ->
                val consume =
                    keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
                if (consume) closeFullscreenDialog()
                consume
            }
            // Every dismissal path, including the animated close, goes through
            // resetFullscreenState.
            setOnDismissListener { onFullscreenDismissed() }
        }

        val adapter = FullscreenImagePagerAdapter(images)

        with(dialogBinding) {
            viewPager.adapter = adapter
            viewPager.transitionName = transitionName
            // Jumps without smooth scroll and binds the caption directly, because the page
            // callback is registered only afterward and will not report this first position.
            viewPager.setCurrentItem(safePosition, false)
            bindFullscreenCaption(images, dialogBinding, safePosition)
        }


        // Local to this dialog; onPageSelected compares against it before updating
        // fullscreenPosition.
        var previousPosition = safePosition

        fullscreenPageCallback = object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                if (previousPosition != position) {
                    previousPosition = position
                    fullscreenPosition = position
                }
                bindFullscreenCaption(images, dialogBinding, position)
            }
        }.also { dialogBinding.viewPager.registerOnPageChangeCallback(it) }

        // Sets up the end listener through runAfterDelay with zero delay; the listener hides the
        // story animation once it finishes.
        runAfterDelay(0L) {
            with(dialogBinding.animStory) {
                removeAllAnimatorListeners()

                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        dialogBinding.animStory.makeGone(false)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
        }

        with(dialogBinding.animStory) {
            // The animation resource is picked by randomStoryResId each time a dialog opens.
            setAnimation(randomStoryResId())
        }


        dialogBinding.imageClose.setSafeClickListener {
            closeFullscreenDialog()
        }

        dialogBinding.btnDirectContact.setSafeClickListener { openWhatsApp() }

        // Shares the item on the page shown at tap time; getOrNull skips the action if that index
        // is out of range.
        dialogBinding.imageShareStory.setSafeClickListener { v ->
            images.getOrNull(dialogBinding.viewPager.currentItem)?.let { s ->
                v.animateClickFast {
                    shareImageWithProgress(
                        this@ExploreActivity,
                        s.image
                    )
                }
            }
        }

        // Shows a progress dialog and saves the current image under a timestamped name, so
        // repeated saves do not share a name.
        dialogBinding.imageSave.setSafeClickListener {
            images.getOrNull(dialogBinding.viewPager.currentItem)?.let { story ->

                val customProgressDialog =
                    showProgressDialog(this)


                downloadAndSaveImage(this, story.image, "story_${System.currentTimeMillis()}") { success ->
                    try {
                        if (customProgressDialog.isShowing) {
                            customProgressDialog.dismiss()
                        }
                    } catch (ignored: Throwable) {
                    }

                    // Toasts only while the activity is still alive.
                    if (!isFinishing && !isDestroyed) {
                        if (success) {
                            showToastMessage("ذخیره شد")
                        } else {
                            showToastMessage("ذخیره انجام نشد")
                        }
                    }
                }
            }
        }

        // The window is made full size with black system bars after show.
        dialog.show()
        dialog.window?.apply {
            this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.statusBarColor = Color.BLACK
            this.navigationBarColor = Color.BLACK
        }

        // Entrance animation: from transparent at 96% scale to full opacity and size over 300 ms;
        // closeFullscreenDialog plays the reverse in 220 ms.
        with(dialogBinding.root) {
            alpha = 0f
            scaleX = 0.96f
            scaleY = 0.96f
            animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300L).start()
        }

        fullscreenOpening = false
    }


    /**
     * Animates out when the dialog is showing and its binding exists; otherwise it dismisses right
     * away. Either way, the dismiss listener resets the state.
     */
    private fun closeFullscreenDialog() {
        val dialog = fullscreenDialog ?: return
        val dialogBinding = fullscreenBinding
        if (!dialog.isShowing || dialogBinding == null) {
            dialog.dismiss()
            return
        }
        // The end action checks isShowing again because the dialog may have been dismissed while
        // the animation ran.
        dialogBinding.root.animate().alpha(0f).scaleX(0.96f).scaleY(0.96f).setDuration(220L)
            .withEndAction { if (dialog.isShowing) dialog.dismiss() }.start()
    }

    /**
     * Removes the dismiss listener first and resets the state itself, so the reset runs here and
     * not a second time from the listener.
     */
    private fun dismissFullscreenDialog() {
        val dialog = fullscreenDialog
        dialog?.setOnDismissListener(null)
        resetFullscreenState()
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }

    /**
     * Needs both the binding and the callback, so it must run before resetFullscreenState nulls
     * them.
     */
    private fun clearFullscreenViewPagerCallback() {
        val dialogBinding = fullscreenBinding ?: return
        val callback = fullscreenPageCallback ?: return
        dialogBinding.viewPager.unregisterOnPageChangeCallback(callback)
    }

    /**
     * Unregisters the page callback, cancels the running animations and detaches the pager
     * adapter, then nulls the fields so the next dialog starts from nothing.
     */
    private fun resetFullscreenState() {
        clearFullscreenViewPagerCallback()
        fullscreenPageCallback = null
        fullscreenBinding?.root?.animate()?.cancel()
        fullscreenBinding?.animStory?.removeAllAnimatorListeners()
        fullscreenBinding?.viewPager?.adapter = null
        fullscreenBinding = null
        fullscreenDialog = null
        fullscreenPosition = 0
        fullscreenOpening = false
    }

    private fun onFullscreenDismissed() {
        resetFullscreenState()
    }


    /**
     * Does nothing if the position is outside the list.
     */
    private fun bindFullscreenCaption(
        images: List<ImageModel>, dialogBinding: DialogFullscreenImageGalleyBinding, position: Int
    ) {
        val story = images.getOrNull(position) ?: return
        dialogBinding.tvDate.text = story.createDate
        dialogBinding.tvText.text = story.title
    }


    /**
     * Shows the number of items the visible tab's adapter currently holds.
     */
    private fun updateTabCount() {
        with(binding) {
            tvCont.text = getTabItemCount(currentTab).toString()
        }
    }

    /**
     * Does nothing when this adapter and layout manager are already installed. Otherwise it clears
     * the recycled view pool, so a view holder made by one tab's adapter is never handed to
     * another tab's adapter.
     */
    private fun setListAdapter(
        layoutManager: RecyclerView.LayoutManager,
        adapter: RecyclerView.Adapter<*>,
    ) {
        with(binding.recyclerview) {
            if (this.adapter == adapter && this.layoutManager == layoutManager) return
            // The adapter is removed before the layout manager changes so the old adapter's views
            // are not laid out by the new manager.
            this.adapter = null
            recycledViewPool.clear()
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
    }

    /**
     * Cancels the previous tab's collectors and captures the tab at call time. repeatOnLifecycle
     * stops collection below STARTED and restarts it on return, and each tab runs two child
     * coroutines, one submitting data and one watching load states.
     */
    private fun bindActivePaging() {
        with(pagingJob) {
            this?.cancel()
        }
        val targetTab = currentTab
        pagingJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                when (targetTab) {
                    ExploreTab.IMAGE -> {
                        launch {
                            // collectLatest drops an unfinished submitData when a newer PagingData
                            // arrives, for example after a query change.
                            imageViewModel.cachedFeed.collectLatest(imageAdapter::submitData)
                        }
                        launch {
                            imageAdapter.loadStateFlow.collectLatest { loadStates ->
                                if (currentTab == ExploreTab.IMAGE) {
                                    updateLoadStates(ExploreTab.IMAGE, loadStates)
                                }
                            }
                        }
                    }

                    ExploreTab.VIDEO -> {
                        launch {
                            videoViewModel.pagedVideos.collectLatest(videoAdapter::submitData)
                        }
                        launch {
                            videoAdapter.loadStateFlow.collectLatest { loadStates ->
                                if (currentTab == ExploreTab.VIDEO) {
                                    updateLoadStates(ExploreTab.VIDEO, loadStates)
                                }
                            }
                        }
                    }

                    ExploreTab.AUDIO -> {
                        launch {
                            audioViewModel.pagingFlow.collectLatest(audioAdapter::submitData)
                        }
                        launch {
                            audioAdapter.loadStateFlow.collectLatest { loadStates ->
                                if (currentTab == ExploreTab.AUDIO) {
                                    updateLoadStates(ExploreTab.AUDIO, loadStates)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the full-screen states, then the footer, then the counter, all from the same
     * emission.
     */
    private fun updateLoadStates(tab: ExploreTab, loadStates: CombinedLoadStates) {
        updateInitialViews(tab, loadStates)

        updateLoadMoreViews(tab, loadStates)
        updateTabCount()
    }

    /**
     * Full-screen loading, error and empty views apply only when the adapter has no items. For
     * example, a refresh error while 20 items are shown keeps the list visible with no error view.
     */
    private fun updateInitialViews(tab: ExploreTab, loadStates: CombinedLoadStates) {
        val refreshState = loadStates.refresh
        val itemCount = getTabItemCount(tab)

        val isInitialLoading = refreshState is LoadState.Loading && itemCount == 0
        val isInitialError = refreshState is LoadState.Error && itemCount == 0
        val isEmpty = refreshState is LoadState.NotLoading && itemCount == 0

        binding.initialLoadingContainer.visibility =
            if (isInitialLoading) View.VISIBLE else View.GONE
        binding.initialErrorContainer.visibility = if (isInitialError) View.VISIBLE else View.GONE
        binding.tvEmptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // The list is hidden whenever one of the three full-screen states is shown.
        binding.recyclerview.visibility =
            if (isInitialLoading || isInitialError || isEmpty) View.GONE else View.VISIBLE

        val tabLabel = when (tab) {
            ExploreTab.IMAGE -> "عکس\u200cها"
            ExploreTab.VIDEO -> "ویدیوها"
            ExploreTab.AUDIO -> "صوت\u200cها"
        }

        // The loading text is always set; the error text is set only when the error view is shown.
        binding.tvInitialLoading.text = "در حال دریافت $tabLabel..."
        if (isInitialError) {
            binding.tvInitialError.text =
                "دریافت $tabLabel انجام نشد\nاتصال اینترنت را بررسی و دوباره تلاش کنید"
        }
        if (isEmpty) {
            // With a non-empty search the empty message speaks of no search result; without one it
            // uses the tab's own message.
            val hasSearch = binding.edSearch.text.toString().trim().isNotEmpty()
            binding.tvEmptyState.text = if (hasSearch) {
                "نتیجه\u200cای برای این جستجو پیدا نشد"
            } else {
                when (tab) {
                    ExploreTab.IMAGE -> "عکسی برای نمایش وجود ندارد"
                    ExploreTab.VIDEO -> "ویدیویی برای نمایش وجود ندارد"
                    ExploreTab.AUDIO -> "صوتی برای نمایش وجود ندارد"
                }
            }
        }
    }

    /**
     * Uses the remote mediator's append state when a mediator is present and the source's append
     * state otherwise. For example, a mediator append Loading shows the progress footer even if
     * the local source is idle.
     */
    private fun updateLoadMoreViews(tab: ExploreTab, loadStates: CombinedLoadStates) {
        val appendState = loadStates.mediator?.append
        val state = appendState ?: loadStates.append
        val isLoadingMore = state is LoadState.Loading
        val isError = state is LoadState.Error

        binding.loadMoreContainer.visibility =
            if (isLoadingMore || isError) View.VISIBLE else View.GONE
        binding.progressLoadMore.visibility = if (isLoadingMore) View.VISIBLE else View.GONE
        binding.tvLoadMoreText.visibility = if (isLoadingMore) View.VISIBLE else View.GONE
        binding.tvLoadMoreError.visibility = if (isError) View.VISIBLE else View.GONE
        binding.btnRetryLoadMore.visibility = if (isError) View.VISIBLE else View.GONE

        val tabLabel = when (tab) {
            ExploreTab.IMAGE -> "عکس\u200cهای بیشتر"
            ExploreTab.VIDEO -> "ویدیوهای بیشتر"
            ExploreTab.AUDIO -> "صوت\u200cهای بیشتر"
        }
        binding.tvLoadMoreText.text = "در حال دریافت $tabLabel..."
        binding.tvLoadMoreError.text = "دریافت $tabLabel انجام نشد"
    }

    /**
     * Counts come from the adapters themselves, so they include only the pages loaded so far.
     */
    private fun getTabItemCount(tab: ExploreTab): Int {
        return when (tab) {
            ExploreTab.IMAGE -> imageAdapter.itemCount
            ExploreTab.VIDEO -> videoAdapter.itemCount
            ExploreTab.AUDIO -> audioAdapter.itemCount
        }
    }

    /**
     * Shows an ad once the image-open count reaches 10 and no ad is pending; finishPrompt then
     * resets the count. The only caller shown passes no onFinished.
     */
    private fun maybeShowPrompt(onFinished: (() -> Unit)? = null) {
        if (!incrementAndCheckPrompt() || promptInProgress) return
        promptInProgress = true
        showFullscreenAd { finishPrompt(onFinished) }
    }

    /**
     * Increments and saves the count only while it is below 10 and no ad is pending, then reports
     * whether it has reached 10. For example, a stored 9 becomes 10 and the method returns true.
     */
    private fun incrementAndCheckPrompt(): Boolean {
        if (sharedPreferences.getInt("countImage", 0) < 10 && !promptInProgress) {
            imageCount++
            sharedPreferences.edit {
                putInt("countImage", imageCount)
            }
        }
        return sharedPreferences.getInt("countImage", 0) >= 10
    }

    /**
     * Runs from the ad callback: it clears the pending flag and stores a zero count so the next
     * ten image opens lead to the next ad.
     */
    private fun finishPrompt(onFinished: (() -> Unit)?) {
        promptInProgress = false
        imageCount = 0
        sharedPreferences.edit {
            putInt("countImage", imageCount)
        }
        onFinished?.invoke()
    }

    /**
     * G.soundCount is a global counter; each time this screen is created it grows by one. At 8 it
     * resets to 0 and an ad is shown, which also resets the image count.
     */
    private fun incrementLaunchCount() {
        G.soundCount++
        if (G.soundCount >= 8) {
            G.soundCount = 0

            showFullscreenAd { resetImageCount() }
        }
    }

    /**
     * Makes a launch-count ad also restart the image-open count, so a second ad does not follow
     * right after.
     */
    private fun resetImageCount() {
        imageCount = 0
        sharedPreferences.edit {
            putInt("countImage", imageCount)
        }
    }

    /**
     * Plays only once per process and only when isNewYearSeason returns true, choosing one of two
     * snow animations at random and hiding the view when it ends.
     */
    private fun playSnowAnimation() {
        if (!snowShown && isNewYearSeason()) {
            snowShown = true
            binding.animSnow.showAnimated()
            val random = (0..1).random()
            if (random == 1) {
                binding.animSnow.setAnimation(R.raw.snow)
            } else binding.animSnow.setAnimation(R.raw.snow2)
            binding.animSnow.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.animSnow.makeGone()
                }
            })
        }
    }

    /**
     * Does nothing while the activity is finishing or destroyed; if openWhatsapp throws, it logs
     * the error and shows a toast instead of crashing.
     */
    private fun openWhatsApp() {
        if (isFinishing || isDestroyed) return
        try {
            openWhatsapp()
        } catch (exception: Exception) {
            Log.e(TAG_WHATSAPP, "Unable to open WhatsApp", exception)
            showToastMessage("امکان باز کردن واتساپ وجود ندارد")
        }
    }
}
