/*
 * Shows a toy phone keypad for children with two modes, switched by the mode button. In the
 * default mode each key press animates the key, appends the key's tag to the number screen and
 * plays that key's tone. In the other mode, where isNumbersMode is true, the twelve keys map to
 * twelve randomly picked animal numbers, and a press plays that animal's sound and shows its
 * image. While the activity is started, a one-second timer counts idle ticks, touches reset the
 * count, and ten ticks without a touch open ActivityCallRandomAnimal. The binding is nulled in
 * onDestroy so that late timer ticks return early.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ActivityPhoneKidKotlinBinding
import com.jalvotia.entertainment.kids_animal.kotlin.explore.applyEdgeToEdgeInsets
import java.util.Timer
import java.util.TimerTask

class ActivityPhoneKidsKotlin : AppCompatActivity() {

    private var binding: ActivityPhoneKidKotlinBinding? = null
    private var mediaPlayer: MediaPlayer? = null
    private var clickAnimation: Animation? = null
    private var isNumbersMode = false
    var idleTimer: Timer? = null
    private var idleCounter = 0
    /**
     * Holds the ten digit keys followed by hash and star, filled once in setupListeners.
     */
    private var keypadViews: ArrayList<View> = ArrayList()
    /**
     * Twelve distinct animal numbers indexed by key: tags 0 to 9 use indexes 0 to 9, hash uses 10
     * and star uses 11.
     */
    private val selectedNumbers = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = null
        binding = ActivityPhoneKidKotlinBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)
        applyEdgeToEdgeInsets(this)
        setupListeners()
        initMediaPlayer()
        loadClickAnimation()
        keepScreenOn()
        setStatusBarColorCompat(R.color.backKidPhon)
        setStatusBarDarkIcons(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulled before the timer is stopped, so a tick already posted to the UI thread sees null
        // and does nothing.
        binding = null
        stopIdleTimer()
        mediaPlayer?.pause()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onStart() {
        super.onStart()
        startIdleTimer()
    }

    override fun onStop() {
        super.onStop()
        stopIdleTimer()
    }

    private fun stopIdleTimer() {
        idleTimer?.cancel()
        idleTimer?.purge()
        idleTimer = null
    }

    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer()
    }

    private fun setupListeners() = with(requireBinding()) {
        // Any touch resets the idle count, and returning false leaves the touch unconsumed so
        // other handling still sees it.
        touchView.setOnTouchListener { _, _ ->
            idleCounter = 0
            false
        }
        imgPhoneKidsMode.setOnClickListener { onModeToggleClicked(it) }
        imgPhoneKidsScreen.setOnClickListener { onClearClicked(it) }
        keypadViews.add(imgPhoneKidsNum0)
        keypadViews.add(imgPhoneKidsNum1)
        keypadViews.add(imgPhoneKidsNum2)
        keypadViews.add(imgPhoneKidsNum3)
        keypadViews.add(imgPhoneKidsNum4)
        keypadViews.add(imgPhoneKidsNum5)
        keypadViews.add(imgPhoneKidsNum6)
        keypadViews.add(imgPhoneKidsNum7)
        keypadViews.add(imgPhoneKidsNum8)
        keypadViews.add(imgPhoneKidsNum9)
        keypadViews.add(imgPhoneKidsNumHash)
        keypadViews.add(imgPhoneKidsNumStar)
        for (v in keypadViews) v.setOnClickListener { onKeypadClicked(it) }
    }

    private fun onModeToggleClicked(view: View) = with(requireBinding()) {
        txtPhoneKidsNumScreen.text = ""
        playSound(R.raw.memory_game_success)
        // The image and behaviour are chosen from the current mode, and the flag is flipped only
        // at the end, so a true value here means the animal mode is being left.
        if (isNumbersMode) {
            gifPhoneKids.visibility = View.GONE
            gifPhoneKids.setImageResource(0)
            imgPhoneKidsMode.setImageResource(R.drawable.phone_kids_mode_numbers)
        } else {
            // Fills selectedNumbers before the animal mode starts, because playAnimalByIndex reads
            // it by key index.
            pickRandomNumbers()
            gifPhoneKids.visibility = View.VISIBLE
            if (G.storeVariant == 4 || G.storeVariant == 6) {
                imgPhoneKidsMode.setImageResource(R.drawable.phone_kids_mode_animals_en)
            } else {
                imgPhoneKidsMode.setImageResource(R.drawable.phone_kids_mode_animals)
            }
        }
        isNumbersMode = !isNumbersMode
    }

    /**
     * Cancels any earlier timer first, so repeated calls never leave two timers counting.
     */
    fun startIdleTimer() {
        stopIdleTimer()
        idleTimer = Timer()
        idleTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The timer thread posts each tick to the UI thread, so idleCounter and the views
                // are only changed there.
                runOnUiThread {
                    if (binding == null) return@runOnUiThread
                    idleCounter++
                    if (idleCounter == 10) {
                        idleCounter = 0
                        startActivity(Intent(applicationContext, ActivityCallRandomAnimal::class.java))
                        idleTimer?.cancel()
                    }
                }
            }
        }, 1000, 1000)
    }

    private fun onClearClicked(view: View) = with(requireBinding()) {
        txtPhoneKidsNumScreen.text = ""
    }

    private fun onKeypadClicked(view: View) {
        // Stops any key animation still running so that only the key just pressed animates.
        for (v in keypadViews) v.clearAnimation()
        if (isNumbersMode) playNumberForTag(view)
        else playKeyAnimationAndTone(view)
    }

    /**
     * getIdentifier returns 0 when no raw resource has this name, so for example 42 is true only
     * if music42 exists.
     */
    fun hasMusicResource(number: Int): Boolean = resources.getIdentifier("music$number", "raw", packageName) != 0

    fun playKeyAnimationAndTone(view: View) {
        view.startAnimation(clickAnimation)
        val resId = when (view.tag) {
            "#" -> R.raw.phone_kids_tone_hash
            "*" -> R.raw.phone_kids_tone_star
            else -> getRawResourceId("phone_kids_tone${view.tag}")
        }
        requireBinding().txtPhoneKidsNumScreen.text = "${requireBinding().txtPhoneKidsNumScreen.text}${view.tag}"
        playSound(resId)
    }

    fun playNumberForTag(view: View) {
        when (view.tag.toString()) {
            "#" -> playAnimalByIndex(10)
            "*" -> playAnimalByIndex(11)
            else -> playAnimalByIndex(view.tag.toString().toInt())
        }
    }

    fun playAnimalByIndex(numberPhone: Int) = with(requireBinding()) {
        val selected = selectedNumbers[numberPhone]
        playSound(getRawResourceId("music$selected"))
        Glide.with(applicationContext).load(getAnimalImageRes(selected)).into(gifPhoneKids)
    }

    /**
     * Draws from 1 to 75 until twelve distinct numbers are found that each have a music resource;
     * the loop can only end if at least twelve such numbers exist.
     */
    fun pickRandomNumbers() {
        selectedNumbers.clear()
        while (selectedNumbers.size != 12) {
            val random = (1..75).random()
            if (!selectedNumbers.contains(random) && hasMusicResource(random)) {
                selectedNumbers.add(random)
            }
        }
    }

    fun requireBinding(): ActivityPhoneKidKotlinBinding = requireNotNull(binding)

    fun getAnimalImageRes(number: Int): Int {
        val id = resources.getIdentifier("g$number", "drawable", packageName)
        // Falls back to g1 when no drawable named g plus the number exists.
        return if (id == 0) R.drawable.g1 else id
    }

    /**
     * Returns the raw resource for the name, or the memory_game_success sound when getIdentifier
     * finds nothing.
     */
    fun getRawResourceId(nameMusic: String): Int {
        return if (resources.getIdentifier(nameMusic, "raw", packageName) != 0) {
            resources.getIdentifier(nameMusic, "raw", packageName)
        } else R.raw.memory_game_success
    }

    fun playSound(idSound: Int) {
        mediaPlayer?.let { it.playMusicLooped(applicationContext, idSound) }
    }

    fun loadClickAnimation() {
        clickAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.click_anim)
    }
}
