/*
 * Shows one animal's detail screen: its picture, Persian and English names, buttons for its sound,
 * animation, introduction and video, and a tools list that opens related screens. Which animal is
 * shown comes from the shared companion field currentPicId, and every resource name is built from
 * it. onCreate inflates the binding, wires the listeners, fills the tools adapter, loads the
 * texts, creates the media player and sets isReady, then sizes the image after layout. Views are
 * reached through withBinding, which does nothing once binding is null. The one MediaPlayer and
 * the sound flag are shared by the sound button, the name taps, onPause and onDestroy.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.jalvotia.entertainment.kids_animal.ActivityAparat
import com.jalvotia.entertainment.kids_animal.ActivityInformation
import com.jalvotia.entertainment.kids_animal.ActivityIntroduce
import com.jalvotia.entertainment.kids_animal.ActivityKinderGarten
import com.jalvotia.entertainment.kids_animal.ActivityPicFullScreen
import com.jalvotia.entertainment.kids_animal.ActivityPuzzle
import com.jalvotia.entertainment.kids_animal.BaseActivityM
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.chat.ChatGptFragment
import com.jalvotia.entertainment.kids_animal.databinding.ActivityOriginalPic2Binding
import com.jalvotia.entertainment.kids_animal.image_coloring.ColoringActivity
import com.jalvotia.entertainment.kids_animal.image_painting.ActivityPainting
import com.jalvotia.entertainment.kids_animal.story.ActivityStory
import java.io.File
import java.util.Timer

class ActivityOriginalPic : BaseActivityM() {
    /**
     * Stays false until onCreate has run bindToolsList and initMediaPlayer, so during that first
     * pass both see false: selectionMode is false and the mute icon is not set.
     */
    private var isReady = false
    private var mediaPlayer4: MediaPlayer? = null
    private var timer: Timer? = null
    /**
     * Overwritten by isVideoDownloaded with the English title string that names the video file.
     */
    private var picName: String = ""

    /**
     * Tracks the sound button's toggle state; it is flipped at the end of each tap and reset to
     * false on completion, in onPause and in onDestroy.
     */
    private var isSoundPlaying = false
    private var adapter = ToolsAnimalAdapter()
    private  var prefs: SharedPreferences? = null
    private var binding : ActivityOriginalPic2Binding? = null

    private var picList = ArrayList<String>()

    /**
     * Builds "<external files dir>/<filePath>/<English title>.mp4" and reports whether that file
     * exists. For example, picID "3" resolves the string t_english3 to the file name. If
     * getExternalFilesDir returns null, Kotlin's nullable string concatenation puts "null" at the
     * start of the path.
     */
    private fun isVideoDownloaded(filePath: String, picID: String): Boolean {
        val videoPath = getExternalFilesDir(null)?.absolutePath +
                "/$filePath/"

        picName = getStringByName("t_english$picID")

        val videoFile = File(videoPath + "$picName.mp4")

        return videoFile.exists()
    }

    /**
     * Views are looked up only after show(), once the content view is set. Back or a touch outside
     * the dialog closes it.
     */
    private fun showMessageDialog(message: String) {
        val dialog = Dialog(this)
        dialog.setCancelable(true)
        dialog.window
        // Android requires the window feature to be requested before setContentView adds content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_message)
        dialog.setCanceledOnTouchOutside(true)

        dialog.show()

        val imgHeaderDialog: ImageView = dialog.findViewById(R.id.imgHeaderDialog)
        val txtExplain: TextView = dialog.findViewById(R.id.txtExplain)

        imgHeaderDialog.setImageResource(R.drawable.icon_dialog_header)
        txtExplain.setTypeface(G.iranSansBoldFont)
        txtExplain.text = message
    }

    private fun isNetworkAvailable3(): Boolean {
        return isNetworkAvailable()
    }

    private fun setupBindingListeners() {
        withBinding { binding ->
            binding.btnMusic.setSafeClickListener { v ->
                v.animateClick()
                openGifPlay()
            }

            binding.imagePlayVideo.setSafeClickListener { v ->
                v.animateClick()
                openIntroduce(currentPicId)
            }

            binding.btnVideo.setSafeClickListener { v ->
                val path = G.videoPath

                // The video opens when the file is already stored locally or the network is
                // available; otherwise only the message dialog appears.
                if (isVideoDownloaded(path, currentPicId)) {
                    openVideoActivity(currentPicId)
                } else {
                    if (isNetworkAvailable3()) {
                        openVideoActivity(currentPicId)
                    } else {
                        showMessageDialog("خطا در اتصال به شبکه\n این ویدیو بصورت آفلاین ذخیره نشده است. فقط بار اول نیاز به اینترنت دارد.")
                    }
                }
            }

            // Toggle playback of the animal's sound
            binding.btnSound.setSafeClickListener { view ->
                view.animateClick()

                // When idle, the icon switches to ic_sound. A clip paused partway, with position
                // above 0 and not at its end, resumes. Otherwise the raw clip "s<id>" (for example
                // "s7") is played, and the callback stores the player it is given. If mediaPlayer4
                // is null, nothing plays.
                if (!isSoundPlaying) {
                    binding.btnSound.setImageResource(R.drawable.ic_sound)

                    mediaPlayer4?.run {
                        if (currentPosition > 0 && currentPosition != duration) start()
                        else {
                            playMusicLooped(
                                applicationContext,
                                getRawId("s$currentPicId"),
                                0,
                                false,
                                { m ->
                                    mediaPlayer4 = m
                                    // Playback ends later than the tap, so the flag and icon are
                                    // reset here as well; the next tap then starts the clip again
                                    // instead of pausing.
                                    m.setOnCompletionListener {
                                        isSoundPlaying = false
                                        timer?.cancel()
                                        binding.btnSound.setImageResource(R.drawable.ic_mute)
                                    }
                                }
                            )
                        }
                    }
                } else {
                    mediaPlayer4?.pause()
                    timer?.cancel()
                    binding.btnSound.setImageResource(R.drawable.ic_mute)
                }

                // Runs after either branch, even when mediaPlayer4 was null and nothing played.
                isSoundPlaying = !isSoundPlaying
            }

            binding.imageAnimal.setSafeClickListener { view ->
                view.animateClick()
                openGifPlay()
            }

            binding.nameEnglishAnimal.setSafeClickListener { view ->
                view.animateClick()
                // Plays the "en<id>" clip through the same player without touching isSoundPlaying
                // or the icon; it does nothing if the player is null.
                mediaPlayer4?.let {
                    it.playMusicLooped(
                        applicationContext,
                        getRawId("en$currentPicId"),
                        0,
                        false
                    )
                }
            }

            binding.nameFarsiAnimal.setSafeClickListener { view ->
                view.animateClick()
                mediaPlayer4?.let {
                    it.playMusicLooped(
                        applicationContext,
                        getRawId("fa$currentPicId"),
                        0,
                        false
                    )
                }
            }

        }
    }

    /**
     * Dispatches on the tool id; ids not listed here do nothing. Most targets receive the animal
     * through their static fields or a "PICID" extra.
     */
    fun handleToolAction(toolsAnimalModel: ToolsAnimalModel) {
        when (toolsAnimalModel.id) {
            ListToolsAnimal.ABOUT -> {
                ActivityInformation.pageNumber = currentPicId
                startActivity(Intent(G.appContext, ActivityInformation::class.java))
            }

            ListToolsAnimal.KINDERGARTEN -> {
                // Opens only when prefs exist and lockVideo is false. If prefs is null, null ==
                // false is false, so the pin view is shown instead.
                if (prefs?.getBoolean("lockVideo", false) == false) {
                    ActivityKinderGarten.animalId = currentPicId
                    ActivityKinderGarten.useMainActivity = false
                    startActivity(Intent(G.appContext, ActivityKinderGarten::class.java))
                } else {
                    G.instance.openPinView(this, "kindergarten")
                }
            }

            ListToolsAnimal.VIDEO -> {
                val path = G.videoPath

                if (isVideoDownloaded(path, currentPicId)) {
                    openVideoActivity(currentPicId)
                } else {
                    if (isNetworkAvailable3()) {
                        openVideoActivity(currentPicId)
                    } else {
                        showMessageDialog("خطا در اتصال به شبکه\n این ویدیو بصورت آفلاین ذخیره نشده است. فقط بار اول نیاز به اینترنت دارد.")
                    }
                }
            }

            ListToolsAnimal.PAINT -> showPaintDialog()

            ListToolsAnimal.BIG_IMAGE -> openFullScreenPic(currentPicId)

            ListToolsAnimal.STORY -> startActivity(Intent(this, ActivityStory::class.java))

            ListToolsAnimal.GALLERY -> {
                // Skipped for an empty id. Otherwise it passes the id, the drawable resource id of
                // "p_<id>" and the Persian title.
                if (currentPicId.isNotEmpty()) {
                    val intent = Intent(applicationContext, ChatGptFragment::class.java)
                    intent.putExtra("idAnimal", currentPicId)
                    intent.putExtra(
                        "imageAnimal",
                        getDrawableId("p_$currentPicId")
                    )

                    intent.putExtra(
                        "titleAnimal",
                        getStringByName("t_persian$currentPicId"
                        )
                    )
                    startActivity(intent)
                }
            }

            ListToolsAnimal.PUZZLE -> {
                startActivity(
                    Intent(G.appContext, ActivityPuzzle::class.java).putExtra(
                        "PICID", currentPicId
                    )
                )
            }
        }
    }


    /**
     * The full-screen index is the id minus one, so "12" becomes 11. A non-numeric id throws
     * NumberFormatException, which is caught, and no screen opens.
     */
    fun openFullScreenPic(picID: String) {
        try {
            val imgIntent: Intent = Intent(this, ActivityPicFullScreen::class.java)
            ActivityPicFullScreen.imageIndex = picID.toInt() - 1
            startActivity(imgIntent)
        } catch (ignored: Exception) {
            ignored.fillInStackTrace()
        }
    }

    /**
     * Lets the user choose between two drawing screens: OK leads to painting and Cancel leads to
     * coloring. Each path passes the animal id and dismisses the dialog after starting the
     * activity.
     */
    fun showPaintDialog() {
        val dialog = Dialog(this)
        dialog.setCancelable(true)
        dialog.window
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_message_confirm_cancel)
        dialog.setCanceledOnTouchOutside(true)

        dialog.show()

        val txtExplain = dialog.findViewById<View>(R.id.txtExplain) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        val btnCancel = dialog.findViewById<View>(R.id.btnCancel) as Button
        val imgHeaderDialog = dialog.findViewById<View>(R.id.imgHeaderDialog) as ImageView

        imgHeaderDialog.setImageResource(R.drawable.icon_dialog_header)

        txtExplain.text = resources.getString(R.string.do_you_want_to_paint)
        btnOk.text = resources.getString(R.string.t_coloring_1)
        btnCancel.text = resources.getString(R.string.t_coloring_2)

        btnOk.setOnClickListener {
            openPainting(dialog, it)
        }

        btnCancel.setOnClickListener {
            openColoring(dialog, it)
        }
    }


    private fun openPainting(dialog: Dialog, v: View) {
        val intent: Intent = Intent(this@ActivityOriginalPic, ActivityPainting::class.java)
        intent.putExtra("PICID", currentPicId)
        startActivity(intent)
        dialog.dismiss()
    }

    private fun openColoring(dialog: Dialog, v: View) {
        val intent: Intent = Intent(this@ActivityOriginalPic, ColoringActivity::class.java)
        intent.putExtra("PICID", currentPicId)
        startActivity(intent)
        dialog.dismiss()
    }

    /**
     * Resolves the Persian name, English name and picture by resource name with the current id
     * appended, for example "p_5".
     */
    fun loadAnimalTexts() {
        withBinding { binding ->
            binding.nameFarsiAnimal.text =
                getStringByName("t_persian$currentPicId")
            binding.nameEnglishAnimal.text =
                getStringByName("t_english$currentPicId")
            binding.imageAnimal.setImageResource(
                getDrawableId("p_$currentPicId"
                )
            )
        }
    }


    /**
     * Creates a new player for the sound button and name taps. The mute icon is set only when
     * isReady is true, which is not the case during onCreate.
     */
    fun initMediaPlayer() {
        mediaPlayer4 = MediaPlayer()
        if (isReady) {
            withBinding {
                it.btnSound.setImageResource(R.drawable.ic_mute)
            }
        }
    }


    /**
     * Reuses the single adapter instance and assigns it to the RecyclerView. Its selection mode
     * follows isReady, and tool taps go to handleToolAction.
     */
    fun bindToolsList() {
        withBinding { binding ->
            with(binding.recyclerView) {
                adapter =
                    this@ActivityOriginalPic.adapter.apply {
                        selectionMode = isReady
                        submitList(buildToolsAnimalModels())
                        setOnToolClickListener { handleToolAction(it) }
                    }
            }
        }
    }


    /**
     * Passes the id through a static field of ActivityAparat rather than an intent extra.
     */
    fun openVideoActivity(picID: String) {
        ActivityAparat.lastPicId = picID
        val videoIntent: Intent = Intent(this, ActivityAparat::class.java)
        startActivity(videoIntent)
    }

    fun openIntroduce(picID: String) {
        ActivityIntroduce.animalId = picID
        val videoIntent: Intent = Intent(G.appContext, ActivityIntroduce::class.java)
        startActivity(videoIntent)
    }

    /**
     * The resize is posted to the root view's queue so it runs after the current message, once the
     * view is attached.
     */
    fun applyImageSizing() {
        withBinding { binding ->
            binding.root.post {
                resizeImages(binding)
            }
        }
    }

    private fun resizeImages(binding: ActivityOriginalPic2Binding) {

        // Example: a 1080 px wide screen gives a 432 px square image and a card width of 1080 /
        // 2.3 = 469.56, truncated to 469. The card width is changed on its existing params object,
        // while the image params are assigned back to the view.
        val size = (getScreenWidth() / 2.5).toInt()
        val imageLayoutParams = binding.imageAnimal.layoutParams
        val cardLayoutParams = binding.cardView.layoutParams
        imageLayoutParams.width = size
        imageLayoutParams.height = size
        cardLayoutParams.width = (getScreenWidth() / 2.3F).toInt()
        binding.imageAnimal.layoutParams = imageLayoutParams
    }

    /**
     * The setup steps run in a fixed order inside one try. An exception stops the remaining steps,
     * including setting isReady, and is only printed.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()
        noOp()
        binding = ActivityOriginalPic2Binding.inflate(layoutInflater)
        withBinding {
            setContentView(it.root)
        }
        try {
            // These preferences are read only for the lockVideo flag that gates the kindergarten
            // tool.
            prefs = G.appContext.applicationContext.getSharedPreferences("ANIMALSETTINGS11", Context.MODE_PRIVATE)
            keepScreenOn()
            setupBindingListeners()
            bindToolsList()
            loadAnimalTexts()
            initMediaPlayer()
            isReady = true
            setStatusBarDarkIcons(true)
            setStatusBarColorCompat(R.color.white)
            applyImageSizing()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Releases the player and clears the binding before super, so later withBinding calls do
     * nothing.
     */
    public override fun onDestroy() {
        mediaPlayer4?.pause()
        mediaPlayer4?.stop()
        mediaPlayer4?.release()
        mediaPlayer4 = null
        timer?.cancel()
        timer?.purge()
        timer = null
        isSoundPlaying = false
        binding = null

        super.onDestroy()
    }

    /**
     * Acts only while sound is playing. pause keeps the position, so the next tap on the sound
     * button resumes the clip instead of restarting it.
     */
    public override fun onPause() {
        super.onPause()
        if (mediaPlayer4?.isPlaying == true) {
            mediaPlayer4?.pause()
            timer?.cancel()
            isSoundPlaying = false
            withBinding {
                it.btnSound.setImageResource(R.drawable.ic_mute)
            }
        }
    }

    /**
     * Starts the animal sound through G, passes the id through a static field, and applies a fade
     * transition after starting the activity.
     */
    fun openGifPlay() {
        G.playSoundLooping("s$currentPicId", false)
        var intent = Intent(this@ActivityOriginalPic, ActivityGifPlay::class.java)
        ActivityGifPlay.animalName = currentPicId
        startActivity(intent)
        Animatoo.animateFade(this)
    }

    /**
     * Runs the action only while binding is non-null. Exceptions thrown by the action are caught;
     * fillInStackTrace only records the trace and does not print it.
     */
    fun withBinding(action: (ActivityOriginalPic2Binding) -> Unit) {
        binding?.let {
            try {
                action(it)
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }
    }

    companion object {
        /**
         * Set from outside before this screen opens. Every resource name on this screen is this id
         * with a prefix, and the empty default resolves no animal.
         */
        var currentPicId = ""
    }


}
