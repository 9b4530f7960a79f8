/*
 * Checks app-wide behaviour of the application class G and of shared screens under Robolectric.
 * The manifest's G is created before each test, so its static fonts, animations, Koin graph and
 * media player already exist. Tests build screens with Robolectric activity controllers and read
 * the results back through shadows: the next started intent, posted notifications,
 * SharedPreferences and the media player shadow. Several screens read statics in onCreate, so
 * tests set those statics before building the activity. Media tests first install a
 * ShadowMediaPlayer info provider, because the shadow needs media info for a data source before it
 * can play it.
 */
package com.jalvotia.entertainment.kids_animal

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.RemoteMessage
import com.jalvotia.entertainment.kids_animal.databinding.DialogCloseBinding
import com.jalvotia.entertainment.kids_animal.kotlin.DialogClose
import com.jalvotia.entertainment.kids_animal.kotlin.MyFirebaseMessagingService
import com.jalvotia.entertainment.kids_animal.lock_screen.PinViewActivity
import com.yandex.mobile.ads.banner.BannerAdView
import dialogUpdate.ApiServiceDialogUpdate
import dialogUpdate.UpdateDialog
import dialogUpdate.UpdateListResponseListener
import dialogUpdate.UpdateModelDialog
import org.json.JSONObject
import org.junit.After
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/** The application G and the app-wide screens, under Robolectric with the manifest's G. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A getter rather than a stored value, so each access returns the application of the current
     * test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()


    @Test
    fun appStartsWithFontsAndAnimations() {
        assertSame(app, G.instance)
        assertTrue(app is G)
        assertNotNull(G.selectedFont)
        assertNotNull(G.persianFont)
        assertNotNull(G.lalehZarFont)
        assertNotNull(G.clickAnimFast)
        assertNotNull(G.fadeInTimerAnim)
        assertEquals(102, G.storeCodeValue)
    }

    /** G starts Koin with the app's modules; every definition in them resolves. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun koinGraphResolvesEveryDefinition() {
        val koin = GlobalContext.get()
        // Collects the definition behind every registered instance. The same definition can be
        // registered under more than one key, so distinct removes the repeats.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // Makes sure the graph is actually loaded, so the loop below cannot pass by checking
        // nothing.
        assertTrue(definitions.size > 20)
        for (definition in definitions) {
            // Resolving each definition by its primary type and qualifier forces it to be created,
            // so a missing dependency fails here. The definition's text names the one that failed.
            assertNotNull(definition.toString(), koin.get<Any>(definition.primaryType, definition.qualifier))
        }
    }

    @Test
    fun aNonLoopingSoundLeavesNoReleasedPlayerBehind() {
        // MediaInfo takes a duration of 500 ms and a preparation delay of 0, so every data source
        // the app sets can be prepared immediately.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        G.playSoundLooping("fa12", false)
        val player = G.mediaPlayer
        assertNotNull(player)
        // Simulates playback reaching its end. G's completion handling must clear mediaPlayer, so
        // that a later call never reuses a player that has been released.
        shadowOf(player).invokeCompletionListener()
        assertNull(G.mediaPlayer)
    }

    @Test
    fun wrongPinKeepsTheLockRightPinOpensSettings() {
        val host = Robolectric.buildActivity(ActivityAboutUs::class.java).setup().get()
        G.instance.openPinView(host, "settings")
        val pinIntent = shadowOf(app).nextStartedActivity
        assertEquals(PinViewActivity::class.java.name, pinIntent.component?.className)

        val pin = Robolectric.buildActivity(PinViewActivity::class.java, pinIntent).setup().get()
        val answer = pin.answer
        // Picks an entry that differs from the answer. For a one-digit answer it stays one digit
        // by wrapping: 3 gives 4 and 9 gives 0. For a larger answer it just adds one: 12 gives 13.
        val wrong = if (answer < 10) (answer + 1) % 10 else answer + 1
        pin.binding.edNumber.setText(wrong.toString())
        assertFalse(pin.isFinishing)
        // After a wrong entry the field is emptied, the lock screen stays open and nothing else is
        // started.
        assertEquals("", pin.binding.edNumber.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)

        // Setting the text alone triggers the check; no button is pressed.
        pin.binding.edNumber.setText(answer.toString())
        assertTrue(pin.isFinishing)
        // The target "settings" passed to openPinView decides that the correct pin leads to
        // ActivitySettings.
        assertEquals(ActivitySettings::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun settingsWrittenAreReadBack() {
        val first = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        first.englishRadio.performClick()
        first.persianNameCheck.performClick()
        first.originalPictureRadio.performClick()

        // The clicks above are written to this preference file at once; no pause or save step runs
        // before these reads.
        val prefs = app.getSharedPreferences("ANIMALSETTINGS11", Context.MODE_PRIVATE)
        assertEquals(2, prefs.getInt("SOUNDFORPLAY1", 0))
        assertFalse(prefs.getBoolean("SHOWPERSIANNAME1", true))
        assertTrue(prefs.getBoolean("DOSHOWORIGINALPICTURE1", false))

        // A second, fresh screen must show the same choices, which proves they were loaded from
        // storage and not kept in the first instance's views.
        val second = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        assertTrue(second.englishRadio.isChecked)
        assertFalse(second.persianNameCheck.isChecked)
        assertTrue(second.originalPictureRadio.isChecked)
    }

    @Test
    fun kindergartenListAndSearchKeepNumberAndImageWithTheItem() {
        // category is a static that the screen reads while it is created, so it must be set before
        // the build.
        ActivityMainKinderGarten.category = "statue"
        val screen = Robolectric.buildActivity(ActivityMainKinderGarten::class.java).setup().get()
        assertEquals(75, screen.recyclerView.adapter?.itemCount)

        // Drains the main looper so the options menu is created and the search action view exists.
        ShadowLooper.idleMainLooper()
        val search = screen.toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        val fifth = app.getString(R.string.t_persian5)
        // Searching for the fifth item's Persian name must shrink the list of 75 while keeping the
        // item numbered "5".
        search.setQuery(fifth, false)
        val adapter = screen.adapter
        // first throws if filtering removed the item numbered "5".
        val index = (0 until adapter.itemCount).first { adapter.getItem(it).number == "5" }
        assertTrue(adapter.itemCount < 75)

        // Binds the filtered position by hand instead of through layout. Both the number text and
        // the image must then come from the filtered item, not from the item that held this
        // position before filtering.
        val holder = adapter.onCreateViewHolder(screen.recyclerView, adapter.getItemViewType(index))
        adapter.onBindViewHolder(holder, index)
        val row = holder as RecyclerViewAdapterKinderGarten.ViewHolder
        assertEquals("5", row.txtNumber.text.toString())
        // createdFromResId links the bound drawable to the pa_5 resource by its id.
        assertEquals(
            app.resources.getIdentifier("pa_5", "drawable", app.packageName),
            shadowOf(row.imgUser.drawable).createdFromResId
        )
    }

    @Test
    fun kindergartenMenuAndPlayersOpen() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        // the numbers the kindergarten lists hand to the players before starting them
        ActivityRealStory.episodeNumber = "3"
        ActivityRealCreativity.videoNumber = "3"; ActivityRealHandPrint.videoNumber = "3"
        ActivityRealOrigami.videoNumber = "3"; ActivityRealOrigamiIntroduce.videoNumber = "3"
        ActivityRealStatue.videoNumber = "3"; ActivityRealDraw.videoNumber = "3"
        listOf(
            ActivityKinderGarten::class.java, ActivityMenuIntroduceOrigami::class.java,
            ActivityRealStory::class.java, ActivityRealCreativity::class.java, ActivityRealHandPrint::class.java,
            ActivityRealOrigami::class.java, ActivityRealOrigamiIntroduce::class.java, ActivityRealStatue::class.java,
            ActivityRealDraw::class.java,
        ).forEach { screen ->
            val controller = Robolectric.buildActivity(screen).setup()
            // isFinishing stays false only if the screen did not close itself during setup; the
            // class name in the message identifies which screen failed.
            assertFalse(screen.simpleName, controller.get().isFinishing)
            // Each screen is paused, stopped and destroyed before the next one is built, so its
            // player and views are released first.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun bannerLoadFailureHidesTheHost() {
        val activity = Robolectric.buildActivity(ActivityAboutUs::class.java).setup().get()
        // The host carries R.id.bannerHost so that showBanner can find it in the activity's
        // content.
        val host = FrameLayout(activity).apply { id = R.id.bannerHost }
        activity.addContentView(host, FrameLayout.LayoutParams(320, 50))
        host.visibility = View.VISIBLE

        // showBanner puts a BannerAdView into the host. Once the looper runs, the failed load must
        // hide the whole host.
        G.showBanner(activity)
        assertTrue(host.getChildAt(0) is BannerAdView)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, host.visibility)
    }

    @Test
    fun exitDialogAboutOpensAboutUs() {
        // A plain FragmentActivity hosts the dialog, so the test's listener is the only thing that
        // can start the about screen.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DialogClose()
        dialog.setOnAboutListener { activity.startActivity(android.content.Intent(activity, ActivityAboutUs::class.java)) }
        dialog.show(activity.supportFragmentManager, "close")
        // Lets the fragment transaction run so the dialog's binding exists before the click.
        ShadowLooper.idleMainLooper()

        dialog.binding.btnAboutMe.performClick()
        val about = shadowOf(app).nextStartedActivity
        assertEquals(ActivityAboutUs::class.java.name, about.component?.className)
        // Builds the about screen from the captured intent to show that the intent actually starts
        // it.
        assertNotNull(Robolectric.buildActivity(ActivityAboutUs::class.java, about).setup().get())
    }

    @Test
    fun pushWithALinkBuildsTheIntentTheSplashReads() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val link = "https://myket.ir/app/com.example.kids_story"
        // A data-only message carrying a title, a body and a link.
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "t").addData("body", "b").addData("link", link)
                .build()
        )
        val manager = app.getSystemService(NotificationManager::class.java)
        // single fails if no notification, or more than one, was posted.
        val notification = shadowOf(manager).allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(link, intent.getStringExtra("link"))
        // The package extra equals the link's last path segment: for the link above, that is
        // com.example.kids_story.
        assertEquals("com.example.kids_story", intent.getStringExtra("packageName"))
        assertEquals(ActivityMain::class.java.name, intent.component?.className)
    }

    /** A newer version from the server shows the update dialog, which a rotation brings back with its text. */
    @Test
    fun updateDialogForANewerVersionSurvivesRotation() {
        val controller = Robolectric.buildActivity(ActivityAboutUs::class.java).setup()
        // The callback does nothing. The listener shows the dialog on the activity by itself,
        // which is why the test looks in the fragment manager instead of at the callback.
        UpdateListResponseListener(controller.get(), object : ApiServiceDialogUpdate.UpdateResultCallback {
            override fun onUpdateResult(updateModelDialog: UpdateModelDialog?) {}
        }).onResponse(JSONObject("""{"Data":{"id":1,"appName":"kids","title":"New animals","optionList":"Ten new sounds",
            "version":197,"link":"","isForce":"false"}}"""))
        ShadowLooper.idleMainLooper()
        // recreate destroys and rebuilds the activity. The fragment manager restores the dialog,
        // which must rebuild its title from saved state.
        controller.recreate()
        // single also fails if the rotation left a second update dialog behind.
        val dialog = controller.get().supportFragmentManager.fragments.single { it is UpdateDialog } as UpdateDialog
        assertEquals("New animals", dialog.binding.tvTitle.text.toString())
    }
}
