/*
 * Plays the word game, animal quiz, examine screen and puzzle the way a child would, under
 * Robolectric. It uses real touch events on list cells and dragged tiles, and clicks on answer
 * views. The main looper is paused, so idle advances its clock by hand to let delayed posts and
 * animations finish before state is read. Progress is checked in the SharedPreferences files the
 * screens write, so the order of steps matters; for example, pausing a screen comes before reading
 * what it saved. A media info provider is installed before each test because these screens play
 * sounds.
 */
package com.jalvotia.entertainment.kids_animal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.animalquize.FirstActivityAnimalQuize
import com.jalvotia.entertainment.kids_animal.animalquize.SecendActivityAnimalQuize
import com.jalvotia.entertainment.kids_animal.word_game.FirstActivityWordGame
import com.jalvotia.entertainment.kids_animal.word_game.WordGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Word game, animal quiz, examine and puzzle, each started with the intent its caller sends. */
@RunWith(RobolectricTestRunner::class)
class GamesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * idleFor moves the looper clock forward by ms and runs everything that becomes due; with 0 it
     * runs only what is already posted.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /**
     * Runs layout first so findViewByPosition can find the cell; !! fails the test if that
     * position was never laid out. A down and an up at the cell's centre, 10 ms apart, give the
     * list's item touch handling a complete tap.
     */
    private fun tap(list: RecyclerView, position: Int) {
        idle()
        val cell = list.layoutManager!!.findViewByPosition(position)!!
        val x = cell.left + cell.width / 2f; val y = cell.top + cell.height / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Coordinates are relative to the tile: it goes down at 0, moves to dx and is released at dx,
     * so the tile sees a horizontal drag of dx pixels.
     */
    private fun drag(tile: View, dx: Float) {
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, dx, 0f, 0))
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, dx, 0f, 0))
    }

    private fun letter(tile: View) = tile.findViewById<TextView>(R.id.txt_letter).text.toString()

    /** Drags tiles one slot to the right (towards the word's start) until the row spells the answer. */
    private fun spell(game: WordGame) {
        for (i in game.answer.indices) {
            // For answer position i, finds the first tile at or after i that shows the letter
            // needed there. first throws if that letter is not in the row.
            var j = (i until game.letterViews.size).first { letter(game.letterViews[it]) == game.answer[i].toString() }
            // Each drag of one slot width swaps the tile with its neighbour, moving it one place
            // towards i. A letter found at j = 3 for i = 1 takes two drags, from 3 to 2 and then
            // from 2 to 1. The index is read before j is decremented.
            while (j > i) drag(game.letterViews[j--], game.slotWidth.toFloat())
        }
    }

    private fun wordGame(intent: Intent): WordGame =
        Robolectric.buildActivity(WordGame::class.java, intent).setup().get().also { idle(800) }

    @Before
    fun media() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }

    @Test
    fun wordSpelledRightOpensTheNextStageAndSavesProgress() {
        val levels = Robolectric.buildActivity(FirstActivityWordGame::class.java,
            Intent(app, FirstActivityWordGame::class.java)).setup().get()
        // On a fresh start the second level is locked, so tapping it starts nothing.
        tap(levels.recyclerView, 1)
        assertNull(nextStarted())
        tap(levels.recyclerView, 0)
        // The game is built from the very intent the level list sent, extras included.
        val controller = Robolectric.buildActivity(WordGame::class.java, nextStarted()).setup()
        val game = controller.get().also { idle(800) }

        spell(game)
        assertEquals("کبوتر", game.resultText.text.toString())
        assertEquals(View.VISIBLE, game.resultLayout.visibility)
        // The result layout's first child moves on to the next stage, which is why currentIndex
        // becomes 1.
        game.resultLayout.getChildAt(0).performClick()
        assertEquals(1, game.currentIndex)
        assertEquals("کوخ", game.resultText.text.toString())
        // Progress is saved on pause, so the screen is paused before the preference is read.
        controller.pause()
        val saved = app.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("str_animals_name", "")!!
        // The saved progress is a list of per-stage values separated by slashes. Solving stage 0
        // sets it to 1 and stage 1 to 2, and that change is what lets the second level open below.
        assertTrue(saved, saved.startsWith("1/2/0/"))

        val again = Robolectric.buildActivity(FirstActivityWordGame::class.java).setup().get()
        tap(again.recyclerView, 1)
        // The level list now starts the game for the second level, with pos 1.
        assertEquals(1, nextStarted().getIntExtra("pos", -1))
    }

    @Test
    fun aTileDroppedShortOfASwapGoesBackToItsSlot() {
        // Stands in for the level list's intent: 72 saved stage values, where stage 0 is "2" and
        // every other stage is "0".
        val game = wordGame(Intent(app, WordGame::class.java).putExtra("pos", 0)
            .putExtra("user_answer_saved_list", Array(72) { if (it == 0) "2" else "0" }))
        val last = game.letterViews.last()
        // A quarter-slot drag does not reach a swap, so the tile returns to its own slot. The row
        // keeps its starting order and no result is shown.
        drag(last, game.slotWidth / 4f)
        assertEquals(game.slotPositions.last(), last.translationX)
        assertEquals("تکروب", game.resultText.text.toString())
        assertEquals(View.GONE, game.resultLayout.visibility)
    }

    @Test
    @Config(qualifiers = "w641dp-h360dp")
    fun aTenLetterWordGetsATenthSlotAndCanBeSolved() {
        val game = wordGame(Intent(app, WordGame::class.java).putExtra("pos", 60)
            .putExtra("user_answer_saved_list", Array(72) { "1" }))
        assertEquals(10, game.letterViews.size)
        // The tenth slot starts at layoutWidth minus ten slot widths; a 1000 px layout with 95 px
        // slots puts it at 50. Checking that this is not 0 keeps the next assertion from passing
        // for a tile that never moved.
        val tenth = (game.layoutWidth - game.slotWidth * 10).toFloat()
        assertNotEquals(0f, tenth)
        assertEquals(tenth, game.letterViews[9].translationX)
        spell(game)
        assertEquals("گرازدریایی", game.resultText.text.toString())
        // Solving stage 60 leaves it at "1" and sets the following stage, 61, to "2".
        assertEquals("1", game.savedAnswers[60])
        assertEquals("2", game.savedAnswers[61])
    }

    /**
     * Starts a new quiz game through the name dialog. It returns the controller so that callers
     * can pause and resume the level list.
     */
    private fun newQuiz(): org.robolectric.android.controller.ActivityController<FirstActivityAnimalQuize> {
        val controller = Robolectric.buildActivity(FirstActivityAnimalQuize::class.java,
            Intent(app, FirstActivityAnimalQuize::class.java)).setup()
        val quiz = controller.get()
        quiz.findViewById<View>(R.id.lin_new_game).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_name).setText("Sara")
        dialog.findViewById<View>(R.id.btn_save).performClick()
        return controller
    }

    /**
     * Waits 400 ms so the stage's answer views are ready. Each view's tag holds its index as a
     * string. The comparison groups as (tag == correctAnswerIndex) == right, so it clicks the
     * correct view when right is true and the first incorrect one when it is false.
     */
    private fun answer(intent: Intent, right: Boolean) {
        val stage = Robolectric.buildActivity(SecendActivityAnimalQuize::class.java, intent).setup().get()
        idle(400)
        stage.answerViews.first { (it.tag as String).toInt() == stage.correctAnswerIndex == right }.performClick()
    }

    @Test
    fun quizScoresRightAndWrongAndKeepsLockedLevelsLocked() {
        val controller = newQuiz()
        val quiz = controller.get()
        val prefs = app.getSharedPreferences("mydata", Context.MODE_PRIVATE)
        tap(quiz.recyclerView, 1)
        assertNull(nextStarted())
        // A locked level shows this toast instead of starting a stage.
        assertEquals(app.getString(R.string.its_locked_my_dear), ShadowToast.getTextOfLatestToast())

        tap(quiz.recyclerView, 0)
        answer(nextStarted(), right = true)
        // A right answer sets stage 0 to 1 and stage 1 to 2, leaves stage 2 at -1, and stores 5
        // points for stage 0 and in the total.
        assertTrue(prefs.getString("str_animals_name", "")!!.startsWith("1/2/-1/"))
        assertTrue(prefs.getString("str_stage_score_easy", "")!!.startsWith("5/0/"))
        assertEquals(5, prefs.getInt("player_score_total_easy", 0))

        // Pausing and resuming lets the list pick up the stored progress before the next taps.
        controller.pause().resume()
        tap(quiz.recyclerView, 2)
        assertNull(nextStarted())
        tap(quiz.recyclerView, 1)
        answer(nextStarted(), right = false)
        // A wrong answer on stage 1 sets it to 0 and still opens stage 2 with a 2. It stores 0
        // points for stage 1, so the total stays at 5.
        assertTrue(prefs.getString("str_animals_name", "")!!.startsWith("1/0/2/-1/"))
        assertTrue(prefs.getString("str_stage_score_easy", "")!!.startsWith("5/0/0/"))
        assertEquals(5, prefs.getInt("player_score_total_easy", 0))
    }

    @Test
    fun aRestartedQuizGetsAFreshOrderAndNoExtraAnimals() {
        val quiz = newQuiz().get()
        val prefs = app.getSharedPreferences("mydata", Context.MODE_PRIVATE)
        val first = prefs.getString("str_numbers_random", "")
        quiz.findViewById<View>(R.id.lin_new_game).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        val second = prefs.getString("str_numbers_random", "")!!
        assertNotEquals(first, second)
        // The order ends with a slash, so dropLast(1) removes the empty last piece. The rest must
        // be exactly the indexes 0 to 74, with no animal missing or repeated.
        assertEquals((0 until 75).toSet(), second.split("/").dropLast(1).map { it.toInt() }.toSet())

        // Creating the screen again must not add to its static name and sound lists; both stay at
        // 75 entries.
        Robolectric.buildActivity(FirstActivityAnimalQuize::class.java).setup()
        assertEquals(75, FirstActivityAnimalQuize.persianNames.size)
        assertEquals(75, FirstActivityAnimalQuize.soundIds.size)
    }

    @Test
    fun examineAcceptsTheMatchingPictureAndRejectsAnother() {
        val exam = Robolectric.buildActivity(ActivityExamine::class.java,
            Intent(app, ActivityExamine::class.java)).setup().get()
        val images = listOf(exam.answerImage1, exam.answerImage2, exam.answerImage3, exam.answerImage4)
        // Exactly one picture's tag matches correctNumber; single below enforces that.
        val (right, wrong) = images.partition { it.tag.toString().toInt() == exam.correctNumber }
        wrong.first().performClick()
        // A wrong picture opens no dialog and turns white.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(Color.WHITE, (wrong.first().background as ColorDrawable).color)

        right.single().performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog for the right picture shows the drawable p_ followed by correctNumber.
        assertEquals(app.resources.getIdentifier("p_${exam.correctNumber}", "drawable", app.packageName),
            shadowOf(dialog.findViewById<android.widget.ImageView>(R.id.imgPic).drawable).createdFromResId)
    }

    @Test
    fun puzzleSolvedOnTheEasyLevelRecordsTheTime() {
        // as the animal hub starts it
        val puzzle = Robolectric.buildActivity(ActivityPuzzle::class.java,
            Intent(G.appContext, ActivityPuzzle::class.java).putExtra("PICID", "5")).setup().get()
        idle()
        // img_0 starts the easy board, whose results are stored under the _easy keys; 2000 ms lets
        // the board appear.
        puzzle.findViewById<View>(R.id.img_0).performClick()
        idle(2000)
        // a game left with back: its moves do not count in the next one
        puzzle.cardViews.first().performClick()
        idle(200)
        // Back leaves the game, and the next img_0 click starts a new one on a 3 by 3 board.
        puzzle.onBackPressedDispatcher.onBackPressed()
        puzzle.findViewById<View>(R.id.img_0).performClick()
        assertEquals(9, puzzle.boardLayout.childCount)
        idle(2000)
        var moves = 0
        puzzle.cardViews.forEachIndexed { i, tile ->
            repeat((360 - puzzle.rotations[i] % 360) % 360 / 90) { tile.performClick(); moves++; idle(200) }
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val time = prefs.getLong("time_easy", 0)
        // At least the 2000 ms waited since the board appeared must have been recorded.
        assertTrue("$time", time >= 2000)
        // The recorded step count equals only this game's taps, so the tap made before back was
        // not counted.
        assertEquals(moves, prefs.getInt("num_step_easy", 0))
        assertEquals(puzzle.formatTime(time), puzzle.resultTimeText.text.toString())
        assertTrue(puzzle.resultTimeText.text.endsWith("00 : %02d".format(time / 1000 % 60))) // minutes first
        // Once the puzzle is solved, its tiles no longer accept taps.
        assertFalse(puzzle.tilesEnabled)
    }
}
