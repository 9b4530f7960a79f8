/*
 * Runs a balloon-popping game in which balloons rise from the bottom of a drawing area and the
 * player taps the one labelled with the current target animal. The start dialog sets bubbleType
 * and calls startGame. startGame posts setupGame so the layout has been measured; setupGame picks
 * the target, plays its sound and starts a self-repeating spawn loop. Each spawned balloon then
 * runs its own move loop. The spawn and move loops stop once gameRunning is false or gameBinding
 * is null, and onDestroy sets both. The click handler built in createBalloon compares labels, then
 * either starts the next round or counts a miss.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.balloonsGame

import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.example.sinaexplosionfieldlib.ExplosionField
import com.jalvotia.entertainment.kids_animal.BaseActivityM
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.FragmentGameBalloonsBinding
import com.jalvotia.entertainment.kids_animal.databinding.ViewBallonGameBinding
import com.jalvotia.entertainment.kids_animal.kotlin.AnimalModel
import com.jalvotia.entertainment.kids_animal.kotlin.DialogStartGameBubble
import com.jalvotia.entertainment.kids_animal.kotlin.TypeGameBubble
import com.jalvotia.entertainment.kids_animal.kotlin.getAnimals
import com.jalvotia.entertainment.kids_animal.kotlin.showDialog
import com.jalvotia.entertainment.kids_animal.kotlin.randomTrueSoundId
import com.jalvotia.entertainment.kids_animal.kotlin.isNull
import com.jalvotia.entertainment.kids_animal.kotlin.keepScreenOn
import com.jalvotia.entertainment.kids_animal.kotlin.loadImage
import com.jalvotia.entertainment.kids_animal.kotlin.loadSoundAsset
import com.jalvotia.entertainment.kids_animal.kotlin.loadSoundRaw
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.playConfettiBurst
import com.jalvotia.entertainment.kids_animal.kotlin.playMusicLooped
import com.jalvotia.entertainment.kids_animal.kotlin.playSound
import com.jalvotia.entertainment.kids_animal.kotlin.runAfterDelay
import com.jalvotia.entertainment.kids_animal.kotlin.setLandscapeOrientation
import com.jalvotia.entertainment.kids_animal.kotlin.setSafeClickListener
import com.jalvotia.entertainment.kids_animal.kotlin.showAnimated
import java.util.Random

class BalloonsFragment : BaseActivityM() {

    private var gameBinding: FragmentGameBalloonsBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException after onDestroy clears gameBinding. Delayed
     * callbacks therefore test gameBinding directly before they touch views.
     */
    private val gameBindingRequired: FragmentGameBalloonsBinding
        get() = requireNotNull(gameBinding)

    /**
     * This holds only the most recently inflated balloon, because createBalloon overwrites it on
     * every spawn. Each click listener uses the binding it captured, not this field.
     */
    private var balloonBinding: ViewBallonGameBinding? = null
    private val balloonBindingRequired: ViewBallonGameBinding
        get() = requireNotNull(balloonBinding)

    private var explosionField: ExplosionField? = null
    private var gameRunning = false
    private var soundPool: SoundPool? = null
    private var mediaPlayer5: MediaPlayer? = null

    /**
     * These are the ids returned by the SoundPool loaders in initSounds. They stay 0 until
     * initSounds has run.
     */
    private var wrongSoundId = 0
    private var popSoundId = 0
    private var clapSoundId = 0
    /**
     * Counts wrong taps. A correct tap resets it to 0, and guideText shows the current value.
     */
    private var score = 0

    private var currentAnimal: AnimalModel? = null
    /**
     * Cycles through balloonDrawables: it wraps to 0 when it reaches 5, so balloons are coloured
     * 1, 2, 3, 4, 5, 1, and so on.
     */
    private var colorIndex = 0

    private var containerWidth = 0
    private var containerHeight = 0
    private var balloonWidth = 0
    private var balloonHalfWidth = 0
    private var balloonLimit = 0

    private val balloonDrawables = arrayListOf(
        R.drawable.balloon1,
        R.drawable.balloon2,
        R.drawable.balloon3,
        R.drawable.balloon4,
        R.drawable.balloon5
    )

    private var animalList: ArrayList<AnimalModel> = ArrayList<AnimalModel>()
    private var bubbleType = TypeGameBubble.SOUND_ANIMAL
    /**
     * Every spawned balloon is appended here and none is ever removed, even when the layout is
     * cleared. Its size is therefore the total spawned so far, and createBalloon uses it to decide
     * when to place the target.
     */
    private val balloonViews = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameBinding = FragmentGameBalloonsBinding.inflate(layoutInflater)
        setContentView(gameBindingRequired.root)

        setLandscapeOrientation(true)
        keepScreenOn()
        initViews()
        initSounds()
        setupButtons()

        // This runs after initViews, so it is the second image requested for mainImage; initViews
        // asked for bg_sky_day first.
        gameBindingRequired.mainImage.loadImage(R.drawable.day_back)
    }

    private fun setupButtons() {
        gameBindingRequired.backButton.setSafeClickListener { finish() }
        gameBindingRequired.repeatButton.setSafeClickListener { playAnimalSound() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each resource is released and then set to null, so any later safe-call on it does
        // nothing.
        soundPool?.release()
        soundPool = null

        mediaPlayer5?.release()
        mediaPlayer5 = null
        currentAnimal = null
        setLandscapeOrientation(false)
        // Any pending spawnBalloon or moveBalloon callback sees this flag and stops without
        // rescheduling.
        gameRunning = false
        gameBinding = null
    }

    private fun initViews() {
        gameBindingRequired.mainImage.loadImage(R.drawable.bg_sky_day)
        explosionField = ExplosionField.attach(this)

        // Posting defers the dialog until the root view is attached.
        gameBindingRequired.root.post { showStartDialog() }
    }

    private fun initSounds() {
        soundPool = SoundPool.Builder().setMaxStreams(128).build()
        mediaPlayer5 = MediaPlayer()

        soundPool?.let { wrongSoundId = it.loadSoundRaw(applicationContext, R.raw.incorrect) }
        soundPool?.let {
            popSoundId = it.loadSoundRaw(applicationContext, R.raw.balloon_burst)
        }
        soundPool?.let { clapSoundId = it.loadSoundAsset(applicationContext, "claps.mp3") }
    }

    private fun showStartDialog() {
        DialogStartGameBubble().apply {
            setCancelOnOutsideTouch(false)
            isCancelable = false
            setOnBackPressedListener { finish() }
            // The chosen type has to be stored before startGame runs, because getAnimalLabel and
            // playAnimalSound both branch on it.
            setOnStartListener { bubbleType ->
                this@BalloonsFragment.bubbleType = bubbleType
                startGame()
            }
            setOnExitListener { finish() }
            showDialog(supportFragmentManager)
        }
    }

    private fun startGame() {
        gameRunning = true
        gameBindingRequired.answerText.text = getString(R.string.correct_answer)
        gameBindingRequired.drawingLayout.removeAllViews()

        // This is posted so the drawingLayout width and height read in setupGame come from a
        // measured layout.
        gameBindingRequired.drawingLayout.post { setupGame() }
    }

    private fun setupGame() {
        containerWidth = gameBindingRequired.drawingLayout.width
        containerHeight = gameBindingRequired.drawingLayout.height
        // For example, a width of 1200 gives balloons 200 px wide, with an animal image of 100 px.
        balloonWidth = containerWidth / 6
        balloonLimit = balloonWidth + 150
        balloonHalfWidth = balloonWidth / 2

        applicationContext?.let {
            animalList = it.getAnimals()
            // randomAnimalIndex requires a non-empty list, since Random.nextInt throws when its
            // bound is 0.
            currentAnimal = animalList[randomAnimalIndex()]
            gameBindingRequired.text.text = getAnimalLabel(currentAnimal)
        }

        playAnimalSound()
        scheduleSpawn()
    }

    private fun playAnimalSound() {
        when (bubbleType) {
            TypeGameBubble.SOUND_ANIMAL -> mediaPlayer5?.playMusicLooped(
                applicationContext,
                currentAnimal?.soundAnimal
            )

            TypeGameBubble.FARSI_NAME -> mediaPlayer5?.playMusicLooped(
                applicationContext,
                currentAnimal?.soundNameFarsi
            )

            TypeGameBubble.ENGLISH_NAME -> mediaPlayer5?.playMusicLooped(
                applicationContext,
                currentAnimal?.soundNameEnglish
            )
        }
    }

    private fun randomAnimalIndex(): Int = Random().nextInt(animalList.size)

    private fun scheduleSpawn() {
        // The 1500 ms interval is the gap between balloons. spawnBalloon calls this again after
        // every spawn and after every unmeasured-layout retry.
        Handler(Looper.getMainLooper()).postDelayed({ spawnBalloon() }, 1500)
    }

    private fun spawnBalloon() {
        if (!gameRunning) return
        val layout = gameBinding?.drawingLayout ?: return

        val currentWidth = layout.width
        val currentHeight = layout.height
        val itemWidth = currentWidth / 6
        // Layout not measured yet: try again later
        if (itemWidth <= 0 || currentHeight <= 0) {
            scheduleSpawn()
            return
        }

        balloonWidth = itemWidth
        balloonHalfWidth = itemWidth / 2

        // This keeps the balloon's left edge far enough from the right side. With a width of 1200:
        // itemWidth 200, xMax 1200 − 200 − 100 = 900, so x falls in 0..899.
        val xMax = currentWidth - itemWidth - itemWidth / 2

        val balloon = createBalloon()
        val itemView = balloon.root

        itemView.translationX = Random().nextInt(xMax).toFloat()
        // The balloon starts just below the visible area and moves up from there.
        itemView.translationY = currentHeight.toFloat()

        layout.addView(itemView)
        // The balloon is recorded after createBalloon has already read balloonViews.size, so the
        // 13th balloon sees a size of 12.
        balloonViews.add(itemView)

        scheduleMove(itemView)
        scheduleSpawn()
    }

    private fun scheduleMove(view: View) {
        // This reschedules on the current thread's looper and silently stops if the thread has
        // none.
        Handler(Looper.myLooper() ?: return).postDelayed({ moveBalloon(view) }, 50)
    }

    private fun moveBalloon(view: View) {
        if (!gameRunning || gameBinding.isNull()) return

        // Moving 10 px every 50 ms gives a rise of about 200 px per second.
        view.translationY -= 10

        scheduleMove(view)

        // The view is removed once its top is 1.5 heights above the container. For a 200 px
        // balloon, that is when y drops below −300.
        if (view.y < -view.height * 1.5) {
            gameBindingRequired.drawingLayout.removeView(view)
        }
    }

    private fun createBalloon(): ViewBallonGameBinding {
        // A fresh binding is inflated for each balloon, so every balloon gets its own views.
        inflateBalloonBinding()

        balloonBindingRequired.let { binding ->
            val layoutParams = RelativeLayout.LayoutParams(balloonWidth, balloonWidth)
            binding.layout.layoutParams = layoutParams

            val innerLayoutParams =
                RelativeLayout.LayoutParams(balloonHalfWidth, balloonHalfWidth).apply {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

            binding.layout.layoutParams = layoutParams
            binding.imageAnimal.layoutParams = innerLayoutParams

            val randomAnimal = animalList[randomAnimalIndex()]

            // Every 12th balloon (once more than 9 exist) carries the target animal
            if (balloonViews.size % 12 == 0 && balloonViews.size > 9) {
                currentAnimal?.let { binding.imageAnimal.setImageResource(it.image) }
                binding.tvName.text = getAnimalLabel(currentAnimal)
            } else {
                if (colorIndex == balloonDrawables.size) {
                    colorIndex = 0
                }
                // A random animal can match the target. Because the check at the tap compares
                // labels, such a balloon also counts as correct.
                binding.tvName.text = getAnimalLabel(randomAnimal)
                binding.imageBalloon.setImageResource(balloonDrawables[colorIndex])
                colorIndex++
                binding.imageAnimal.setImageResource(randomAnimal.image)
            }

            binding.root.setSafeClickListener {
                // Disabling the view stops it taking further clicks, so one balloon is judged only
                // once.
                it.isEnabled = false
                explosionField?.explode(binding.imageBalloon)
                gameBindingRequired.answerText.text = binding.tvName.text.toString()
                soundPool?.playSound(popSoundId)

                // The answer is judged by comparing label text rather than animal identity.
                if (binding.tvName.text.toString() == getAnimalLabel(currentAnimal)) {
                    gameBindingRequired.text.showAnimated(true)
                    soundPool?.playSound(clapSoundId)
                    score = 0
                    gameBindingRequired.guideText.text = score.toString()

                    mediaPlayer5?.playMusicLooped(applicationContext, randomTrueSoundId())
                    playConfettiBurst(gameBindingRequired.drawingLayout)

                    // After 1 s the screen is cleared of all balloons, including ones still
                    // rising. Their move loops keep running, and removeView on a view already gone
                    // has no effect.
                    runAfterDelay(1000) {
                        gameBindingRequired.drawingLayout.removeAllViews()
                        gameBindingRequired.text.makeGone(true)
                    }
                    gameRunning = true
                    // After 2 s a new target is picked and announced. Balloons spawned meanwhile
                    // were labelled against the previous target.
                    runAfterDelay(2000) {
                        gameBindingRequired.answerText.text =
                            getString(R.string.correct_answer)

                        currentAnimal = animalList[randomAnimalIndex()]
                        playAnimalSound()
                        gameBindingRequired.text.text = getAnimalLabel(currentAnimal)
                    }

                } else {
                    onWrongAnswer()
                }
            }
            return binding
        }
    }

    private fun inflateBalloonBinding() {
        balloonBinding = ViewBallonGameBinding.inflate(layoutInflater)
    }

    /**
     * A null animal yields the text "null", because toString on a null reference returns that
     * string.
     */
    private fun getAnimalLabel(animal: AnimalModel?): String {
        return when (this.bubbleType) {
            TypeGameBubble.FARSI_NAME -> animal?.titleFarsi.toString()
            TypeGameBubble.ENGLISH_NAME -> animal?.title.toString()
            // For the sound-only mode, the label language follows G.languageCode: "fa" gives the
            // Farsi title, and any other value gives the English title.
            TypeGameBubble.SOUND_ANIMAL -> {
                if (G.languageCode == "fa") {
                    animal?.titleFarsi.toString()
                } else {
                    animal?.title.toString()
                }
            }
        }
    }

    private fun onWrongAnswer() {
        // The miss count rises by one, the wrong-answer sound plays, and the new count is shown.
        score++
        soundPool?.playSound(wrongSoundId)
        gameBindingRequired.guideText.text = score.toString()

    }

}
