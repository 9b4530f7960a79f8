/*
 * Opens the tools hub and the per-animal hub the way the app does, and follows each entry to the
 * screen or intent it produces. A create listener collects every MediaPlayer the shadows make into
 * players. Sound checks then compare a player's data source with the android.resource URI of a raw
 * resource. Started intents are taken from the application shadow one at a time, so each action is
 * followed by a single started() read. Several screens pass values through statics such as
 * currentPicId, targetScreen and videoUrl, and the tests set or read those statics directly.
 */
package com.jalvotia.entertainment.kids_animal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.media.MediaPlayer
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.chat.ChatGptFragment
import com.jalvotia.entertainment.kids_animal.gallery_online.ActivityGallery
import com.jalvotia.entertainment.kids_animal.image_coloring.ColoringActivity
import com.jalvotia.entertainment.kids_animal.image_painting.ActivityPainting
import com.jalvotia.entertainment.kids_animal.image_painting.ActivityPaintRecycler
import com.jalvotia.entertainment.kids_animal.kotlin.ActivityGifPlay
import com.jalvotia.entertainment.kids_animal.kotlin.ActivityOriginalPic
import com.jalvotia.entertainment.kids_animal.kotlin.ActivityPhoneKidsKotlin
import com.jalvotia.entertainment.kids_animal.kotlin.GogooliVoicePlayer
import com.jalvotia.entertainment.kids_animal.kotlin.ListToolsAnimal
import com.jalvotia.entertainment.kids_animal.kotlin.ToolsAnimalModel
import com.jalvotia.entertainment.kids_animal.kotlin.balloonsGame.BalloonsFragment
import com.jalvotia.entertainment.kids_animal.kotlin.bubbleGame.BubbleGameFragment
import com.jalvotia.entertainment.kids_animal.kotlin.buildToolsAnimalModels
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ExploreActivity
import com.jalvotia.entertainment.kids_animal.animalquize.FirstActivityAnimalQuize
import com.jalvotia.entertainment.kids_animal.lock_screen.PinViewActivity
import com.jalvotia.entertainment.kids_animal.story.ActivityStory
import com.jalvotia.entertainment.kids_animal.word_game.FirstActivityWordGame
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The tools hub and the animal hub, each started as the app starts it, and the screens they open. */
@RunWith(RobolectricTestRunner::class)
class HubsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by the create listener in setUp; each test instance starts with an empty list.
     */
    private val players = ArrayList<MediaPlayer>()
    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * Builds the resource URI from the raw resource's id. Comparing it with a player's data source
     * therefore checks the exact resource that was played.
     */
    private fun rawSource(name: String) = DataSource.toDataSource(
        "android.resource://${app.packageName}/${app.resources.getIdentifier(name, "raw", app.packageName)}")

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    @Test
    fun eachToolsItemOpensItsScreenAndStoreItemsTheirStorePage() {
        val pi = PackageInfo().apply { packageName = "ir.mservices.market" } // the store of G's variant
        shadowOf(app.packageManager).installPackage(pi)
        val hub = Robolectric.buildActivity(ActivityAnimalTools::class.java).setup().get()
        val screens = listOf(FirstActivityWordGame::class, BubbleGameFragment::class, BalloonsFragment::class,
            FirstActivityAnimalQuize::class, ActivityExamine::class, ExploreActivity::class, ActivityGallery::class,
            ActivityPaintRecycler::class, ActivityStory::class, ActivityMemoryGameLevel::class, ActivityPhoneKidsKotlin::class)
        val stores = HashSet<Uri>()
        // The hub has 27 items. The first 11 open the screens listed above, in that order. The
        // other 16 open store pages with a VIEW intent, and the set rejects a repeated URI, which
        // fails the assertion.
        for (position in 0 until 27) {
            // Creates, binds and clicks a new holder for each position, so no layout or scrolling
            // is needed to reach later items.
            val holder = hub.adapter.onCreateViewHolder(hub.recyclerView, 0) as RecyclerViewAdapterTools.ViewHolder
            hub.adapter.onBindViewHolder(holder, position)
            holder.imgUser.performClick()
            val intent = started()
            if (position < 11) assertEquals(screens[position].java.name, intent.component?.className)
            else assertTrue(intent.action == Intent.ACTION_VIEW && stores.add(intent.data!!))
        }
        assertEquals(16, stores.size)

        hub.settingsImage.performClick()
        // Settings opens through the pin screen, which is given the target "settings".
        assertEquals(PinViewActivity::class.java.name, started().component?.className)
        assertEquals("settings", PinViewActivity.targetScreen)
    }

    @Test
    fun toolsHubGreetsWithItsVoiceOnceADay() {
        GogooliVoicePlayer.stopPlayback() // a hub left open by another test keeps its voice current
        ShadowLooper.idleMainLooper()
        // The hub is opened twice in the same day, but only one player may be created with the
        // game_home sound.
        repeat(2) {
            Robolectric.buildActivity(ActivityAnimalTools::class.java).setup().destroy()
            ShadowLooper.idleMainLooper()
        }
        assertEquals(1, players.count { shadowOf(it).dataSource == rawSource("game_home") })
    }

    private fun animalHub(id: String): ActivityOriginalPic {
        ActivityOriginalPic.currentPicId = id // as the main grid hands the animal on
        return Robolectric.buildActivity(ActivityOriginalPic::class.java).setup().get()
    }

    @Test
    fun animalHubShowsTheAnimalsNamesAndPlaysItsSound() {
        val hub = animalHub("5")
        assertEquals(app.getString(R.string.t_persian5), hub.findViewById<TextView>(R.id.tvNameFarsiAnimal).text)
        assertEquals(app.getString(R.string.t_english5), hub.findViewById<TextView>(R.id.tvNameEnglishAnimal).text)

        hub.findViewById<android.view.View>(R.id.btnSound).performClick()
        val sound = players.last()
        assertEquals(rawSource("s5"), shadowOf(sound).dataSource)
        assertTrue(sound.isPlaying)
        Thread.sleep(310) // taps closer than 300 ms apart count once (OnSafeClickListener)
        // A tap on the English name plays the animal's English sound, en5.
        hub.findViewById<android.view.View>(R.id.tvNameEnglishAnimal).performClick()
        assertEquals(rawSource("en5"), shadowOf(players.last()).dataSource)
    }

    @Test
    fun eachAnimalToolOpensItsScreenWithThatAnimal() {
        // Registers Picasso's provider so it has a context before screens that load images are
        // created.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val hub = animalHub("5")
        // Keys the tool models by id; getValue throws if a tool is missing from the list.
        val tools = hub.buildToolsAnimalModels().associateBy { it.id }
        // Runs one tool action and returns the intent it started.
        fun open(tool: ListToolsAnimal): Intent {
            hub.handleToolAction(tools.getValue(tool))
            return started()
        }
        // Checks that the intent targets the expected class, then builds that screen from the
        // intent so its setup runs with those extras.
        fun <T : Activity> screen(intent: Intent, type: Class<T>): T {
            assertEquals(type.name, intent.component?.className)
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        // the tools list shows the eight tools, and a tap on one runs it
        val list = hub.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(8, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(ActivityKinderGarten::class.java.name, started().component?.className)

        assertEquals(ActivityKinderGarten::class.java.name, open(ListToolsAnimal.KINDERGARTEN).component?.className)
        // The kindergarten tool passes the animal through the static animalId.
        assertEquals("5", ActivityKinderGarten.animalId)
        // commit writes synchronously, so the next tool action already sees the lock and goes
        // through the pin screen instead.
        app.getSharedPreferences("ANIMALSETTINGS11", Context.MODE_PRIVATE).edit().putBoolean("lockVideo", true).commit()
        assertEquals(PinViewActivity::class.java.name, open(ListToolsAnimal.KINDERGARTEN).component?.className)
        assertEquals("kindergarten", PinViewActivity.targetScreen)

        val video = screen(open(ListToolsAnimal.VIDEO), ActivityAparat::class.java)
        // The animal's id is part of the video file name, and the player screen stays open.
        assertTrue(ActivityAparat.videoUrl.endsWith("/animal_5.mp4") && !video.isFinishing)
        screen(open(ListToolsAnimal.BIG_IMAGE), ActivityPicFullScreen::class.java)
        assertTrue(ActivityPicFullScreen.imageUrl.endsWith("/pfull_5.jpg"))
        val about = screen(open(ListToolsAnimal.ABOUT), ActivityInformation::class.java)
        // The information string is shown with each dash turned into a line break.
        assertEquals(app.getString(R.string.t_information_fa_5).replace('-', '\n'), about.informationText.text.toString())
        assertEquals(ActivityStory::class.java.name, open(ListToolsAnimal.STORY).component?.className)
        assertEquals("5", open(ListToolsAnimal.PUZZLE).getStringExtra("PICID"))

        // Painting first asks in a dialog. Ok opens the painting screen with the animal's PICID,
        // and Cancel opens coloring instead.
        hub.handleToolAction(tools.getValue(ListToolsAnimal.PAINT))
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnOk).performClick()
        val paint = started()
        assertEquals(ActivityPainting::class.java.name to "5", paint.component?.className to paint.getStringExtra("PICID"))
        hub.handleToolAction(tools.getValue(ListToolsAnimal.PAINT))
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnCancel).performClick()
        assertEquals(ColoringActivity::class.java.name, started().component?.className)

        val talk = open(ListToolsAnimal.GALLERY)
        assertEquals(ChatGptFragment::class.java.name, talk.component?.className)
        // The gallery tool opens the chat screen with the animal's id, its p_5 drawable and its
        // Persian name.
        assertEquals(listOf("5", R.drawable.p_5, app.getString(R.string.t_persian5)),
            listOf(talk.getStringExtra("idAnimal"), talk.getIntExtra("imageAnimal", 0), talk.getStringExtra("titleAnimal")))

        // Spaces this tap away from the earlier clicks on the hub.
        Thread.sleep(310)
        hub.findViewById<android.view.View>(R.id.imagePlayVideo).performClick()
        screen(started(), ActivityIntroduce::class.java)
        assertTrue(ActivityIntroduce.videoUrl.endsWith("intro_animals_5.mp4"))
        Thread.sleep(310) // taps closer than 300 ms apart count once (OnSafeClickListener)
        hub.findViewById<android.view.View>(R.id.btnMusic).performClick()
        assertEquals(ActivityGifPlay::class.java.name, started().component?.className)
        // The gif screen gets the animal through the static animalName.
        assertEquals("5", ActivityGifPlay.animalName)
    }
}
