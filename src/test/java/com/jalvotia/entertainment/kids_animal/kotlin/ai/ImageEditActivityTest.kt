/*
 * Robolectric tests of ImageEditActivity and AiImageHistoryActivity against StandInServer and the
 * history DAO. setUp resets the networking client and the database and repository singletons,
 * registers Picasso's provider and empties history. submitEdit() registers and credits the device,
 * opens the screen, answers the image picker with a generated PNG, types a prompt and taps
 * generate. The tests then poll the DAO and the views with runUntil(): a paid edit is saved and
 * charged, an unpaid one shows the server's refusal, and the history screen deletes rows one at a
 * time and then clears them all.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.StandInServer
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryActivity
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryEntity
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryRepository
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import com.google.android.material.textfield.TextInputEditText
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import com.androidnetworking.AndroidNetworking
import okhttp3.OkHttpClient
import org.junit.Test
import com.squareup.picasso.PicassoProvider
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import subscription.api.SubscriptionApiClient
import testutil.awaitCallback
import android.widget.TextView

/** The AI image edit as the explore screen opens it, and its history, against the stand-in (run under flock). */
@RunWith(RobolectricTestRunner::class)
class ImageEditActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use goes through getDatabase and gets the current instance after the
     * reset.
     */
    private val dao get() = MainDatabase.getDatabase(app).getAiImageHistoryDao()

    /**
     * Picasso's provider, as the app's manifest declares it (Robolectric does not create it here); a database (and history repository) of this test's app, no history
     * left; the networking client as the app has it (other tests route it to their local servers).
     */
    @Before
    fun setUp() {
        AndroidNetworking.initialize(app, OkHttpClient())
        MainDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // The repository's static instance field is nulled through reflection, like the
        // database's.
        AiImageHistoryRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Starts each test with no history rows.
        runBlocking { dao.deleteAll() }
    }

    /**
     * Each round runs main-looper tasks due within 200 ms of shadow time, then sleeps 5 ms; after
     * 30 s of wall time it throws IllegalStateException("timed out").
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(5)
        }
    }

    /** Picks a photo through the picker, writes a prompt and submits. */
    private fun submitEdit(credit: Long): ImageEditActivity {
        StandInServer.start()
        val api = SubscriptionApiClient(app)
        // Waits for registration to finish; the crediting after it needs the device id.
        awaitCallback<Any> { done -> api.ensureRegistered(false) { done(it) } }
        if (credit > 0) StandInServer.admin("credit?device_id=${api.getDeviceCredentials().deviceId}&amount=$credit")
        val activity = Robolectric.buildActivity(ImageEditActivity::class.java,
            Intent(app, ImageEditActivity::class.java)).setup().get()
        val photo = File(app.cacheDir, "photo.png")
        val pixels = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        // Sets each pixel of the 64 by 64 picture from its index times a fixed constant, so the
        // pixels vary.
        for (i in 0 until 64 * 64) pixels.setRGB(i % 64, i / 64, i * 2654435761L.toInt())
        ImageIO.write(pixels, "png", photo)
        activity.findViewById<View>(R.id.btnChooseImage).performClick()
        // Runs the click's posted work so the picker request has been made before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Answers the picker with RESULT_OK and the photo's file URI, as a gallery would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        activity.findViewById<TextInputEditText>(R.id.editPrompt).setText("a forest around it")
        // Waits until the generate button is enabled before tapping it.
        runUntil { activity.findViewById<View>(R.id.btnGenerate).isEnabled }
        activity.findViewById<View>(R.id.btnGenerate).performClick()
        return activity
    }

    /** With balance the edit completes, lands in history and is charged. */
    @Test
    fun editWithBalanceCompletesIntoHistory() {
        val activity = submitEdit(credit = 25)
        runUntil { runBlocking { dao.getAll() }.isNotEmpty() }
        val saved = runBlocking { dao.getAll() }.single()
        assertEquals("a forest around it", saved.description)
        // 25 credits minus a charge of 10 leaves 15 after the edit.
        assertEquals(10L to 15L, saved.chargedAmount to saved.balanceAfter)
        // The result card becomes visible once the edit is shown.
        runUntil { activity.findViewById<View>(R.id.cardResult).visibility == View.VISIBLE }
    }

    /** Without balance the stand-in refuses the edit and its error is shown; nothing is saved. */
    @Test
    fun editWithoutBalanceShowsTheRefusal() {
        val activity = submitEdit(credit = 0)
        runUntil { activity.findViewById<View>(R.id.cardError).visibility == View.VISIBLE }
        // The server's refusal text is shown as it came back.
        assertEquals("Not enough credit in the wallet.", activity.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        assertEquals(0, runBlocking { dao.getAll() }.size)
    }

    /** The history lists past edits; one is deleted after confirming, then the rest are cleared. */
    @Test
    fun historyDeletesAndClears() {
        // Builds a history row whose first and eighth values are the id.
        fun entry(id: Long) = AiImageHistoryEntity(id, "t$id", "d$id", "https://image-edit.example/files/result_$id.png",
            null, null, null, id, 10, 0)
        runBlocking { dao.upsert(entry(1)); dao.upsert(entry(2)); dao.upsert(entry(3)) }
        val activity = Robolectric.buildActivity(AiImageHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.historyList)
        // Waits for three rows and for the top row's holder to be bound, so its delete button can
        // be tapped.
        runUntil { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnDeleteHistory).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Ids 2 and 1 remain, so the top row was id 3, and getAll lists them in that order.
        runUntil { runBlocking { dao.getAll() }.map { it.operationId } == listOf(2L, 1L) }
        runUntil { list.adapter!!.itemCount == 2 }
        activity.findViewById<View>(R.id.clearButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runUntil { list.adapter!!.itemCount == 0 && runBlocking { dao.getAll() }.isEmpty() }
        // With no rows left the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyView).visibility)
    }
}
