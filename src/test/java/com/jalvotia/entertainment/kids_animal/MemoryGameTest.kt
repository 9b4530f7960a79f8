/*
 * Plays the memory game from its level screen to a win and checks that the record saved in the win
 * dialog appears in the level screen's ranking list. Robolectric does not start activities itself.
 * The test therefore reads the intent the level screen started and builds the game from it,
 * keeping the level screen alive for the ranking check. Cards are told apart only by their tags:
 * two cards with one tag form a pair. The test clicks one mismatched pair and then every pair,
 * then checks the saved name, move count and time.
 */
package com.jalvotia.entertainment.kids_animal

import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/** The memory game started from its level screen, as the tools list starts the level screen. */
@RunWith(RobolectricTestRunner::class)
class MemoryGameTest {

    @Test
    fun aGameFinishedAtLevelOneWritesARecordTheLevelScreenLists() {
        // Every sound lasts half a second, so the game's sounds can be created and the win sound
        // is still playing when checked.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val app = RuntimeEnvironment.getApplication()
        val level = Robolectric.buildActivity(ActivityMemoryGameLevel::class.java,
            Intent(app, ActivityMemoryGameLevel::class.java)).setup().get()
        // txt1 picks level one; the game intent is then read from the application's shadow.
        level.findViewById<TextView>(R.id.txt1).performClick()
        val gameIntent = shadowOf(app).nextStartedActivity
        val game = Robolectric.buildActivity(ActivityMemoryGame::class.java, gameIntent).setup().get()

        val board = game.findViewById<LinearLayout>(R.id.lnrMain)
        // The board is a column of row layouts; flattening them gives every card in row order.
        val cards = (0 until board.childCount).flatMap { r ->
            val row = board.getChildAt(r) as LinearLayout
            (0 until row.childCount).map { row.getChildAt(it) }
        }
        // Level one deals six cards, that is three pairs.
        assertEquals(6, cards.size)
        // One wrong pair first: the cards turn back and the move counts.
        val first = cards[0]
        // The first card paired with the first card of another tag is a certain mismatch, and it
        // counts as one move.
        cards.first { it.tag != first.tag }.also { first.performClick(); it.performClick() }
        // Advancing the clock 1 000 ms runs the delayed turn-back, so the next clicks start from
        // face-down cards.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Clicking each tag's two cards in turn matches the three pairs. With the wrong move that
        // makes 4 moves, the number the ranking row shows.
        for (pair in cards.groupBy { it.tag }.values) pair.forEach { it.performClick() }
        assertTrue(G.mediaPlayer.isPlaying) // the win sound

        // Winning opens a dialog for the player's name; saving it opens a second dialog, whose OK
        // is tapped next.
        val save = ShadowDialog.getLatestDialog()
        save.findViewById<EditText>(R.id.edtName).setText("Sara")
        save.findViewById<TextView>(R.id.btnSave).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnOk).performClick()

        level.findViewById<android.view.View>(R.id.imgRanking).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lstContent)
        // The first row is built straight from the list's adapter, so no layout of the dialog is
        // needed.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Sara", row.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals("4 " + level.getString(R.string.memory_game_movement_text),
            row.findViewById<TextView>(R.id.txtScore).text.toString())
        // The recorded time agrees with the 1 000 ms the looper was advanced during play.
        assertEquals("00 : 00 : 01", row.findViewById<TextView>(R.id.txtTime).text.toString())

        // the ranking's arrows browse other levels; the level tapped afterwards is the one played
        ShadowDialog.getLatestDialog().run { findViewById<TextView>(R.id.txtForward).performClick(); cancel() }
        // Tapping level one again after browsing must still start level one, so gameLevel reads 1.
        level.findViewById<TextView>(R.id.txt1).performClick()
        assertEquals(1, ActivityMemoryGame.gameLevel)
    }
}
