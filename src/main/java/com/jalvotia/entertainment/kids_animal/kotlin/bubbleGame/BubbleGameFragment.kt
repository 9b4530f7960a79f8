package com.jalvotia.entertainment.kids_animal.kotlin.bubbleGame

import android.animation.ObjectAnimator
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.get
import androidx.lifecycle.lifecycleScope
import com.example.sinaexplosionfieldlib.ExplosionField
import com.jalvotia.entertainment.kids_animal.BaseActivityM
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.FragmentGameBubbleBinding
import com.jalvotia.entertainment.kids_animal.databinding.ViewBubbleGameBinding
import com.jalvotia.entertainment.kids_animal.kotlin.AnimalModel
import com.jalvotia.entertainment.kids_animal.kotlin.DialogStartGameBubble
import com.jalvotia.entertainment.kids_animal.kotlin.NumberBubble
import com.jalvotia.entertainment.kids_animal.kotlin.TypeGameBubble
import com.jalvotia.entertainment.kids_animal.kotlin.getAnimals
import com.jalvotia.entertainment.kids_animal.kotlin.animateScaleIn
import com.jalvotia.entertainment.kids_animal.kotlin.isNull
import com.jalvotia.entertainment.kids_animal.kotlin.keepScreenOn
import com.jalvotia.entertainment.kids_animal.kotlin.loadImage
import com.jalvotia.entertainment.kids_animal.kotlin.loadSoundAsset
import com.jalvotia.entertainment.kids_animal.kotlin.loadSoundRaw
import com.jalvotia.entertainment.kids_animal.kotlin.playMusicLooped
import com.jalvotia.entertainment.kids_animal.kotlin.playSound
import com.jalvotia.entertainment.kids_animal.kotlin.runAfterDelay
import com.jalvotia.entertainment.kids_animal.kotlin.setLandscapeOrientation
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.showDialog
import java.util.Random
import kotlinx.coroutines.launch

class BubbleGameFragment : BaseActivityM() {
    companion object;

    private var viewWidth = 0
    private var viewHeight = 0
    private var bubbleSize = 0
    private var bubbleStep = 0
    private var explosionField: ExplosionField? = null
    private var bubble1Popped = false
    private var bubble2Popped = false
    private var bubble3Popped = false
    private var bubble4Popped = false
    private var bubble5Popped = false
    private var bubble1XDirection = 0 // 0 = right,  1 = left
    private var bubble2XDirection = 1
    private var bubble3XDirection = 0 // 0 = right, 1 = left
    private var bubble4XDirection = 1
    private var bubble5XDirection = 0
    private var bubble1YDirection = 3 // 3 = up,  4 = down
    private var bubble2YDirection = 4
    private var bubble3YDirection = 3 // 3 = up, 4 = down
    private var bubble4YDirection = 4
    private var bubble5YDirection = 3
    private var soundPool: SoundPool? = null
    private var mediaPlayer6: MediaPlayer? = null
    private var incorrectSoundId: Int = 0
    private var clapSoundId: Int = 0
    private var isAnimating: Boolean = false
    private var currentAnimal: AnimalModel? = null
    private var currentIndex: Int = 0
    private var shuffledIndices: ArrayList<Int> = ArrayList()
    private var animalList: ArrayList<AnimalModel> = ArrayList()
    private var gameType: TypeGameBubble = TypeGameBubble.SOUND_ANIMAL
    private var bubbleBinding: ViewBubbleGameBinding? = null
    private var fragmentBinding: FragmentGameBubbleBinding? = null
    private val bubbleImageIds = arrayListOf(
        R.drawable.bubble_blue,
        R.drawable.bubble_green,
        R.drawable.bubble_red,
        R.drawable.bubble_yellow,
        R.drawable.bubble_purple
    )

    /**
     * Animal indices used by the bubbles of the current game round (e.g. [0,3,5,12,34])
     */
    private val roundIndices = ArrayList<Int>()

    private fun initViewBinding() {
        bubbleBinding = ViewBubbleGameBinding.inflate(layoutInflater)
    }


    /**
     * Gets the animal name string for the given animal based on the current [gameType].
     *
     * @param position The animal whose name is returned.
     * @return The animal's name as a string (localized if required).
     */
    private fun getAnimalName(position: AnimalModel?) = when (gameType) {
        // In SOUND_ANIMAL mode the shown name follows the app language. In the other modes the
        // language is fixed by the mode. A null animal or title gives the text "null".
        TypeGameBubble.SOUND_ANIMAL -> if (G.languageCode == "fa") {
            position?.titleFarsi.toString()
        } else {
            position?.title.toString()
        }

        TypeGameBubble.FARSI_NAME -> position?.titleFarsi.toString()
        TypeGameBubble.ENGLISH_NAME -> position?.title.toString()
    }


    /**
     * Initializes the sound players and loads sound resources for the game.
     *
     * - Creates a [SoundPool] instance for short sound effects.
     * - Creates a [MediaPlayer] instance for the animal sounds.
     * - Loads the incorrect answer sound from raw resources.
     * - Loads the correct answer sound from assets.
     */
    private fun initSounds() {
        // SoundPool loads sounds asynchronously, so a sound played before its load finishes may
        // not be heard.
        soundPool = SoundPool.Builder().setMaxStreams(128).build()
        mediaPlayer6 = MediaPlayer()
        soundPool?.let { incorrectSoundId = it.loadSoundRaw(applicationContext, R.raw.incorrect) }
        soundPool?.let { clapSoundId = it.loadSoundAsset(applicationContext, "claps.mp3") }
    }


    /**
     * Initializes the game screen layout and visual components.
     *
     * - Loads the main game background image.
     * - Initializes [ExplosionField] for bubble explosion effects.
     * - Generates shuffled indices for animal order.
     * - Calls the start dialog to show game instructions or start options.
     *
     * @throws IllegalArgumentException if [fragmentBinding] views are not yet initialized.
     */
    private fun setupView() {
        getFragmentBinding.mainImage.loadImage(R.drawable.bg_sky_day)
        explosionField = ExplosionField.attach(this)
        shuffledIndices = generateShuffledIndices()
        // This is posted so the start dialog is shown only after the content view is attached.
        getFragmentBinding.root.post {
            showStartDialog()
        }
    }

    private fun setupButtons() {
        getFragmentBinding.backButton.setSafeClickListener(l = { finish() })
        getFragmentBinding.repeatButton.setSafeClickListener(l = { playAnimalSound() })
    }

    /**
     * Plays the sound of the current animal based on the selected [gameType].
     *
     * - [TypeGameBubble.SOUND_ANIMAL]       → Plays the imitation sound of the animal.
     * - [TypeGameBubble.FARSI_NAME] → Plays the Farsi name of the animal.
     * - [TypeGameBubble.ENGLISH_NAME] → Plays the English name of the animal.
     *
     * The sound is played using [MediaPlayer].
     */
    private fun playAnimalSound() {
        when (gameType) {
            TypeGameBubble.SOUND_ANIMAL -> {
                // playMusicLooped is used for every mode, so btnRepeat plays the current prompt
                // again from this same player.
                mediaPlayer6?.playMusicLooped(
                    applicationContext,
                    currentAnimal?.soundAnimal,
                )
            }

            TypeGameBubble.FARSI_NAME -> {
                mediaPlayer6?.playMusicLooped(
                    applicationContext,
                    currentAnimal?.soundNameFarsi,
                )
            }

            TypeGameBubble.ENGLISH_NAME -> {
                mediaPlayer6?.playMusicLooped(
                    applicationContext,
                    currentAnimal?.soundNameEnglish,
                )
            }
        }
    }


    /**
     * Schedules continuous movement for the given [view] within the drawing layout bounds.
     *
     * Uses a [Handler] with a short delay to create smooth translation animation.
     * Movement directions are changed when the view reaches the edges of the layout.
     *
     * @param view The bubble view to move.
     */
    private fun scheduleBubbleMove(view: View) {
        // Each tick moves the bubble 2 px on each axis and then posts itself again after 15 ms,
        // about 133 px per second. The loop ends once isAnimating is false, the binding is null,
        // or the bubble is popped. Looper.myLooper() must not be null, so this must be called on a
        // looper thread.
        Handler(requireNotNull(Looper.myLooper())).postDelayed({
            if (isAnimating && !fragmentBinding.isNull()) {
                val tag = view.tag

                // Direction codes: X uses 0 for right and 1 for left, Y uses 3 for up and 4 for
                // down. A negative translation turns the bubble back toward the layout, and
                // passing the far edge turns it back again. Example: with a width of 1200 and a
                // bubble of 200, it turns left once x exceeds 1000.
                when {
                    // Bubble 1
                    (tag == NumberBubble.BUBBLE_1.value && !bubble1Popped) -> {
                        if (view.translationX < 0) {
                            bubble1XDirection = 0
                        }
                        if (view.x > viewWidth - view.width) {
                            bubble1XDirection = 1
                        }

                        if (bubble1XDirection == 0) {
                            view.translationX += 2
                        } else if (bubble1XDirection == 1) {
                            view.translationX -= 2
                        }

                        if (view.translationY < 0) {
                            bubble1YDirection = 4
                        }
                        if (view.y > viewHeight - view.height) {
                            bubble1YDirection = 3
                        }

                        if (bubble1YDirection == 3) {
                            view.translationY -= 2
                        } else if (bubble1YDirection == 4) {
                            view.translationY += 2
                        }

                        scheduleBubbleMove(view)
                    }

                    // Bubble 2
                    (tag == NumberBubble.BUBBLE_2.value && !bubble2Popped) -> {
                        if (view.translationX < 0) {
                            bubble2XDirection = 0
                        }
                        if (view.x > viewWidth - view.width) {
                            bubble2XDirection = 1
                        }

                        if (bubble2XDirection == 0) {
                            view.translationX += 2
                        } else if (bubble2XDirection == 1) {
                            view.translationX -= 2
                        }

                        if (view.translationY < 0) {
                            bubble2YDirection = 4
                        }
                        if (view.y > viewHeight - view.height) {
                            bubble2YDirection = 3
                        }

                        if (bubble2YDirection == 3) {
                            view.translationY -= 2
                        } else if (bubble2YDirection == 4) {
                            view.translationY += 2
                        }

                        scheduleBubbleMove(view)
                    }

                    // Bubble 3
                    (tag == NumberBubble.BUBBLE_3.value && !bubble3Popped) -> {
                        if (view.translationX < 0) {
                            bubble3XDirection = 0
                        }
                        if (view.x > viewWidth - view.width) {
                            bubble3XDirection = 1
                        }

                        if (bubble3XDirection == 0) {
                            view.translationX += 2
                        } else if (bubble3XDirection == 1) {
                            view.translationX -= 2
                        }

                        if (view.translationY < 0) {
                            bubble3YDirection = 4
                        }
                        if (view.y > viewHeight - view.height) {
                            bubble3YDirection = 3
                        }

                        if (bubble3YDirection == 3) {
                            view.translationY -= 2
                        } else if (bubble3YDirection == 4) {
                            view.translationY += 2
                        }

                        scheduleBubbleMove(view)
                    }

                    // Bubble 4
                    (tag == NumberBubble.BUBBLE_4.value && !bubble4Popped) -> {
                        if (view.translationX < 0) {
                            bubble4XDirection = 0
                        }
                        if (view.x > viewWidth - view.width) {
                            bubble4XDirection = 1
                        }

                        if (bubble4XDirection == 0) {
                            view.translationX += 2
                        } else if (bubble4XDirection == 1) {
                            view.translationX -= 2
                        }

                        if (view.translationY < 0) {
                            bubble4YDirection = 4
                        }
                        if (view.y > viewHeight - view.height) {
                            bubble4YDirection = 3
                        }

                        if (bubble4YDirection == 3) {
                            view.translationY -= 2
                        } else if (bubble4YDirection == 4) {
                            view.translationY += 2
                        }

                        scheduleBubbleMove(view)
                    }

                    // Bubble 5
                    (tag == NumberBubble.BUBBLE_5.value && !bubble5Popped) -> {
                        if (view.translationX < 0) {
                            bubble5XDirection = 0
                        }
                        if (view.x > viewWidth - view.width) {
                            bubble5XDirection = 1
                        }

                        if (bubble5XDirection == 0) {
                            view.translationX += 2
                        } else if (bubble5XDirection == 1) {
                            view.translationX -= 2
                        }

                        if (view.translationY < 0) {
                            bubble5YDirection = 4
                        }
                        if (view.y > viewHeight - view.height) {
                            bubble5YDirection = 3
                        }

                        if (bubble5YDirection == 3) {
                            view.translationY -= 2
                        } else if (bubble5YDirection == 4) {
                            view.translationY += 2
                        }

                        scheduleBubbleMove(view)
                    }
                }
            }
        }, 15)
    }


    /**
     * Initializes the game by setting screen properties, preparing the view,
     * loading sounds, and setting up button listeners.
     *
     * - Locks the orientation to landscape mode.
     * - Keeps the screen on while the game is active.
     * - Calls [setupView] to prepare the main game visuals.
     * - Calls [initSounds] to load sound effects.
     * - Calls [setupButtons] to assign click listeners.
     */
    private fun initGame() {
        setLandscapeOrientation(true)
        keepScreenOn()
        setupView()
        initSounds()
        setupButtons()
    }


    /**
     * Creates and displays the start dialog for the game.
     *
     * - Sets the dialog as non-cancelable and disallows dismissal on outside touch.
     * - Handles back button press by finishing the activity.
     * - Handles game start by receiving the selected [TypeGameBubble] and calling [startGame].
     * - Handles exit by finishing the activity.
     */
    private fun showStartDialog() {
        DialogStartGameBubble().apply {
            setCancelable(false)
            setCancelOnOutsideTouch(false)
            setOnBackPressedListener { finish() }
            // gameType is set before startGame, because startGame plays the prompt sound according
            // to gameType.
            setOnStartListener { gameType = it;startGame() }
            setOnExitListener { finish() }
        }.also {
            it.showDialog(supportFragmentManager)
        }
    }


    /**
     * Adds a colored bubble with an animal image to the drawing layout.
     *
     * The bubble is positioned randomly within the layout bounds and assigned
     * an image color based on its [tagView].
     * Clicking the bubble checks if it matches the [currentAnimal].
     * - If it matches, the bubble is popped, the answer text updated, and level advanced.
     * - If it does not match, an incorrect feedback animation is shown.
     *
     * @param tagView The number representing the bubble type (e.g. blue, red, green).
     * @param animalModel The animal model containing image resources.
     */
    fun addBubble(tagView: Int, animalModel: AnimalModel) {

        // A new binding is inflated for every bubble and bubbleBinding keeps only the latest one.
        // The click action below captures the local binding, so each bubble still explodes its own
        // image.
        initViewBinding()
        val binding = getBubbleBinding
        val layoutParams = RelativeLayout.LayoutParams(bubbleSize, bubbleSize)
        binding.layout.layoutParams = layoutParams

        val random = Random()
        // Random.nextInt requires a positive bound, so viewWidth and viewHeight must already hold
        // the measured size; startGame only calls this from inside rltDrawing.post for that
        // reason.
        val randomX = random.nextInt(viewWidth)
        val randomY = random.nextInt(viewHeight)

        binding.layout.setTranslationX(randomX.toFloat())
        binding.layout.setTranslationY(randomY.toFloat())

        getFragmentBinding.drawingLayout.addView(binding.root)
        binding.root.animateScaleIn()
        binding.root.tag = tagView
        binding.imageAnimal.setImageResource(animalModel.image)

        // tagView must be 1 to 5, because it picks one of the five colours by tagView - 1.
        binding.imageBubble.setImageResource(bubbleImageIds[tagView - 1])
        scheduleBubbleMove(binding.root)
        binding.root.setSafeClickListener(
            l = {
                if (animalModel == currentAnimal) {
                    it.isEnabled = false
                    explosionField?.explode(binding.imageBubble)
                    getFragmentBinding.answerText.text = getAnimalName(animalModel)
                    advanceLevel()
                    if (tagView == NumberBubble.BUBBLE_1.value) {
                        bubble1Popped = true
                    } else if (tagView == NumberBubble.BUBBLE_2.value) {
                        bubble2Popped = true
                    } else if (tagView == NumberBubble.BUBBLE_3.value) {
                        bubble3Popped = true
                    } else if (tagView == NumberBubble.BUBBLE_4.value) {
                        bubble4Popped = true
                    } else if (tagView == NumberBubble.BUBBLE_5.value) {
                        bubble5Popped = true
                    }
                } else {
                    animateBubbleAway(it)
                }
            }
        )
    }


    /**
     * Advances the game to the next level.
     *
     * - Increments the [currentIndex] to move to the next animal in the round.
     * - Retrieves the next [AnimalModel] based on the round indices.
     * - Plays the clap sound.
     * - Pauses any currently playing [MediaPlayer].
     * - Launches a coroutine to handle delayed actions:
     *   1. If this is the last round (currentIndex == 4),
     *      it stops the bubbles and pops the last remaining bubble after a 1-second delay.
     *
     * - Then, after a 3-second delay:
     *   1. Sets the new current animal.
     *   2. Plays the new animal's sound.
     *   3. If it's the last round (currentIndex == 4),
     *      it starts a new round and resets bubble pop states, level progress and directions.
     */
    fun advanceLevel() {
        // The index is raised before it is read. roundIndices holds 5 entries, so currentIndex may
        // only reach 4 here; the round ends at 4, before a fifth correct pop could ask for index
        // 5.
        currentIndex++
        val nextIndex = roundIndices[currentIndex]
        val nextAnimal = animalList[nextIndex]
        soundPool?.playSound(clapSoundId)
        mediaPlayer6?.pause()
        lifecycleScope.launch {
            // Reaching 4 means four bubbles were popped. Clearing isAnimating stops every bubble's
            // move loop at its next tick, and the remaining bubble is exploded one second later.
            if (currentIndex == 4) {
                isAnimating = false
                runAfterDelay(1000) {
                    // Bubbles are added in roundIndices order and asked for in that same order, so
                    // after four correct pops the one left is the fifth, which is the last child
                    // of rltDrawing.
                    val view = getFragmentBinding.drawingLayout[
                        getFragmentBinding.drawingLayout.childCount - 1
                    ].findViewById<AppCompatImageView>(R.id.imageBubble)
                    explosionField?.explode(view)
                }
            }
        }
        // After three seconds the next animal becomes the prompt and its sound is played. On the
        // last step a new round starts here.
        runAfterDelay(3000) {
            currentAnimal = nextAnimal
            playAnimalSound()
            // startGame sets isAnimating and refills roundIndices right away, but its bubbles are
            // added in a posted block. The pop flags and directions reset below are therefore in
            // place before any new move loop reads them.
            if (currentIndex == 4) {
                startGame()
                bubble1Popped = false
                bubble2Popped = false
                bubble3Popped = false
                bubble4Popped = false
                bubble5Popped = false
                currentIndex = 0
                bubble1XDirection = 0 // 0 = right,  1 = left
                bubble2XDirection = 1
                bubble3XDirection = 0 // 0 = right, 1 = left
                bubble4XDirection = 1
                bubble5XDirection = 0
                bubble1YDirection = 3 // 3 = up,  4 = down
                bubble2YDirection = 4
                bubble3YDirection = 3 // 3 = up, 4 = down
                bubble4YDirection = 4
                bubble5YDirection = 3
            }
        }
    }


    /**
     * Generates a list of unique random indices within a fixed range.
     *
     * - Randomly picks numbers from 0 to 74 until the list contains 75 unique values.
     * - Ensures no duplicate numbers using a while loop and contains check.
     *
     * @return An [ArrayList] of unique random indices as [Int].
     */
    fun generateShuffledIndices(): ArrayList<Int> {
        val indices = ArrayList<Int>()
        // This samples repeatedly until all 75 values from 0 to 74 have appeared once, giving a
        // random ordering of them. Each value is later used as an index into animalList, so it
        // must be below that list's size.
        while (indices.size < 75) {
            val randomIndex = (0..74).random()
            if (!indices.contains(randomIndex)) {
                indices.add(randomIndex)
            }
        }
        return indices
    }


    /**
     * Returns the non-null [fragmentBinding] for the main game fragment.
     *
     * @throws IllegalArgumentException if the binding is null.
     * @return [FragmentGameBubbleBinding] for the current game fragment.
     */
    val getFragmentBinding: FragmentGameBubbleBinding
        get() = fragmentBinding ?: throw IllegalArgumentException("Required value was null.")


    /**
     * Returns the non-null [bubbleBinding] for a single bubble view.
     *
     * @throws IllegalArgumentException if the binding is null.
     * @return [ViewBubbleGameBinding] for the current bubble.
     */
    val getBubbleBinding: ViewBubbleGameBinding
        get() =
            bubbleBinding ?: throw IllegalArgumentException("Required value was null.")


    /**
     * Plays an incorrect sound and animates the given [bubble] moving away from its current position.
     *
     * - Plays a predefined incorrect sound using [soundPool].
     * - Scales the bubble's X-translation by 1.2 and its Y-translation by 1.4.
     *
     * @param bubble The [View] representing the bubble to be animated.
     */
    fun animateBubbleAway(bubble: View) {
        soundPool?.playSound(incorrectSoundId)
        // The translation is scaled, not offset, so a bubble near the origin barely moves.
        // Example: (300, 200) becomes (360, 280) over 800 ms, while the move loop keeps adding its
        // 2 px steps at the same time.
        val newX: Float = (bubble.translationX * 1.2).toFloat()
        val newY: Float = (bubble.translationY * 1.4).toFloat()
        ObjectAnimator.ofFloat(bubble, View.TRANSLATION_X, bubble.translationX, newX)
            .setDuration(800)
            .start()
        ObjectAnimator.ofFloat(bubble, View.TRANSLATION_Y, bubble.translationY, newY)
            .setDuration(800)
            .start()
    }


    /**
     * Starts the game by:
     * 1. Taking the first 5 shuffled animal indices for this round.
     * 2. Trimming the shuffled list, or regenerating it if that fails.
     * 3. Displaying the correct-answer prompt in the answer text box.
     * 4. Setting the drawing layout's dimensions, calculating the size and spacing of the bubbles.
     * 5. Fetching the list of [animalList] animals.
     * 6. Retrieving the [currentAnimal] index from the [roundIndices].
     * 7. Playing the sound of the current animal.
     * 8. Clearing the drawing layout.
     * 9. Adding bubbles with tag identifiers (1 to 5) and the animal at the corresponding index.
     */
    private fun startGame() {
        isAnimating = true
        roundIndices.clear()
        repeat(5) {
            roundIndices.add(shuffledIndices[it])
        }
        shuffledIndices = try {
            // drop returns a List, so the cast to ArrayList can throw; any exception here
            // falls back to a freshly generated list of 75 indices.
            shuffledIndices.drop(5) as ArrayList<Int>
        } catch (e: Exception) {
            e.printStackTrace()
            generateShuffledIndices()
        }
        getFragmentBinding.answerText.text = getString(R.string.correct_answer)
        getFragmentBinding.drawingLayout.post {
            viewWidth = getFragmentBinding.drawingLayout.width
            viewHeight = getFragmentBinding.drawingLayout.height
            // A bubble is one sixth of the layout width. Example: a width of 1200 gives a bubble
            // size of 200 and a bubbleStep of 153.
            bubbleSize = viewWidth / 6
            bubbleStep = (bubbleSize / 1.3).toInt()
            animalList = getAnimals()
            // This runs after the current message, so when advanceLevel calls startGame and then
            // sets currentIndex to 0, the reset is already in place by the time this line reads
            // it.
            currentAnimal = animalList[roundIndices[currentIndex]]
            playAnimalSound()
            // Views from the previous round are removed before the five new bubbles are added with
            // tags 1 to 5.
            getFragmentBinding.drawingLayout.removeAllViews()
            roundIndices.forEachIndexed { index, animalIndex ->
                addBubble(index + 1, animalList[animalIndex])
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initGame, because getFragmentBinding throws while it is
        // null.
        fragmentBinding = FragmentGameBubbleBinding.inflate(layoutInflater)
        setContentView(getFragmentBinding.root)
        initGame()
    }

    /**
     * Cleans up resources and resets the game state when the activity is destroyed.
     *
     * This method:
     * - Releases sound pool and media player resources.
     * - Resets orientation to default.
     * - Stops ongoing animations.
     */
    override fun onDestroy() {
        // The players are released and set to null, so later ?. calls on them do nothing. Clearing
        // isAnimating ends any bubble loop still pending at its next tick.
        soundPool?.release()
        soundPool = null
        mediaPlayer6?.release()
        mediaPlayer6 = null
        currentAnimal = null
        setLandscapeOrientation(false)
        isAnimating = false
        super.onDestroy()
    }

}
