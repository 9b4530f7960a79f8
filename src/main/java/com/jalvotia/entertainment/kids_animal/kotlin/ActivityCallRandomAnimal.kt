/*
 * Shows a ringing-phone screen with a random animal picture and lets the child answer or reject
 * the call by dragging the moving button. onCreate starts a ring sound, picks an index from 1 to
 * 75 and loads drawable "g<index>", then wires the listeners. The button's position listener
 * stores the last reported position as a string. When the finger lifts, "LEFT" answers the call:
 * it hides the hint images, stops the shake, plays the paired "s<index>" sound and makes a later
 * click hang up. "RIGHT" plays the hang-up sound and finishes. One mediaPlayer field is shared by
 * the ring, animal and hang-up sounds, and resetMediaPlayer releases the old player before it is
 * replaced.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.media.MediaPlayer
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ActivityPhoneKidsRingingKotlinBinding
import com.jalvotia.entertainment.kids_animal.movingbutton.MovingButton
import com.jalvotia.entertainment.kids_animal.movingbutton.enums.ButtonPosition

class ActivityCallRandomAnimal : AppCompatActivity() {

    private var _binding: ActivityPhoneKidsRingingKotlinBinding? = null
    /**
     * Valid only from onCreate until onDestroy; requireNotNull throws if a listener reads it after
     * _binding is cleared.
     */
    private val binding get() = requireNotNull(_binding)
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Holds ButtonPosition.toString(), so the "LEFT"/"RIGHT" checks match only when that text is
     * exactly those words.
     */
    private var lastPosition = ""
    /**
     * Set once per screen; it picks both the picture and the sound, so index 12 pairs "g12" with
     * "s12".
     */
    private var animalIndex = 0


    //======================================================================================
    // Logic Methods
    //======================================================================================

    private fun startRingtone() {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.let { player ->
            player.playMusicLooped(
                context = applicationContext,
                idSound = R.raw.phone_kids_ring
            )
        }
        // When the ring player completes, replayRingtone starts the ring sound again on the same
        // player.
        mediaPlayer?.setOnCompletionListener { replayRingtone(it) }
    }

    private fun replayRingtone(mp: MediaPlayer) {
        mediaPlayer?.let { player ->
            player.playMusicLooped(
                context = applicationContext,
                idSound = R.raw.phone_kids_ring
            )
        }
    }

    private fun showRandomAnimal() {
        // The range is inclusive, so both 1 and 75 can be drawn.
        animalIndex = (1..75).random()
        binding.movingButton.startAnimation(
            AnimationUtils.loadAnimation(
                applicationContext,
                R.anim.shake_infinite_ringing
            )
        )
        // getIdentifier returns 0 when no drawable has that name.
        binding.imgPhoneKidsRingPic.setImageResource(getAnimalDrawableId(animalIndex))
    }

    private fun setupListeners() {
        // Pressing back acts like rejecting the call and closes the screen.
        onBackPressedDispatcher.addCallback(this) {
            binding.movingButton.setBackgroundResource(R.drawable.kids_phone_reject)
            finish()
        }

        // Returning false leaves the event unconsumed, so MovingButton still handles the drag
        // itself.
        binding.movingButton.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    if (lastPosition == "LEFT") {
                        binding.imgPhoneKidsAnswer.visibility = View.INVISIBLE
                        binding.imgPhoneKidsReject.visibility = View.INVISIBLE
                        binding.imgPhoneKidsMultiArrow.visibility = View.INVISIBLE

                        // Stops the infinite shake started in showRandomAnimal.
                        binding.movingButton.clearAnimation()
                        binding.movingButton.setMovementLeft(1)
                        binding.movingButton.setBackgroundResource(R.drawable.kids_phone_reject)

                        // Releasing the ring player also drops its completion listener, so the
                        // ring does not restart over the animal sound.
                        resetMediaPlayer()
                        mediaPlayer?.apply {
                            playMusicLooped(
                                context = applicationContext,
                                idSound = getRawId("s" + animalIndex),
                                isLoop = false
                            )
                        }


                        // After answering, the next click on the same button hangs up and closes
                        // the screen.
                        binding.movingButton.setOnClickListener { v ->
                            mediaPlayer?.apply {
                                playMusicLooped(
                                    context = applicationContext,
                                    idSound = R.raw.phone_kids_hangup
                                )
                            }
                            finish()
                        }
                    } else if (lastPosition == "RIGHT") {
                        mediaPlayer?.apply {
                            playMusicLooped(
                                context = applicationContext,
                                idSound = R.raw.phone_kids_hangup
                            )
                        }
                        finish()
                    }
                }
            }
            false
        }

        binding.movingButton.setOnPositionChangedListener(object :
                MovingButton.OnPositionChangedListener {
                override fun onPositionChanged(action: Int, position: ButtonPosition) {
                    // The last reported position wins; the touch listener reads it only on
                    // ACTION_UP.
                    lastPosition = position.toString()
                }
            })
    }

    private fun getAnimalDrawableId(index: Int): Int {
        val resourceName = "g$index"
        return resources.getIdentifier(resourceName, "drawable", packageName)
    }

    /**
     * pause then release frees the current player, and a fresh, unprepared MediaPlayer takes its
     * place.
     */
    private fun resetMediaPlayer() {
        mediaPlayer?.apply {
            pause()
            release()
        }
        mediaPlayer = null
        mediaPlayer = MediaPlayer()


    }

    //======================================================================================
    // Lifecycle Methods
    //======================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation must come first because every later step goes through binding.
        _binding = ActivityPhoneKidsRingingKotlinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setStatusBarColorCompat(R.color.white)
        setStatusBarDarkIcons(true)

        // Order matters: showRandomAnimal sets animalIndex before the answer path reads it to
        // build "s<index>".
        startRingtone()
        showRandomAnimal()
        setupListeners()
        keepScreenOn()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding here means any view callback that fires later would throw in the
        // binding getter.
        _binding = null

        mediaPlayer?.apply {
            pause()
            release()
        }
        mediaPlayer = null
    }
}
