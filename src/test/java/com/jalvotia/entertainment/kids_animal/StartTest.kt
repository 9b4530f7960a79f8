/*
 * Starts the program from its launcher intent and walks out from the main grid. It covers deep
 * links, a grid tap, settings behind a PIN, the back-button exit dialog with its served ad, and
 * every top-level screen. Robolectric only records started activities. Each step therefore reads
 * the intent the previous screen started and builds the next activity from it with setup().
 * mainController is the shared path: it builds the splash, advances the clock past its delay and
 * builds ActivityMain from the splash's intent. picture saves PNGs only when screens.dir is set.
 * The @Before makes every media source half a second long, so any screen's MediaPlayer can be
 * created.
 */
package com.jalvotia.entertainment.kids_animal

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.kotlin.ActivityOriginalPic
import com.jalvotia.entertainment.kids_animal.kotlin.ListToolsAnimal
import com.jalvotia.entertainment.kids_animal.kotlin.buildToolsAnimalModels
import com.squareup.picasso.PicassoProvider
import org.robolectric.shadows.ShadowDialog
import com.jalvotia.entertainment.kids_animal.kotlin.DialogClose
import com.jalvotia.entertainment.kids_animal.lock_screen.PinViewActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The program from its launcher, as a user starts it. With -Dscreens.dir=DIR (the README's start
 * command) it also writes a picture of each screen it shows there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * Read each time, since Robolectric makes a new application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun sounds() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }

    private fun picture(window: Window, name: String) {
        // Without the property nothing is drawn or written, so normal runs skip the picture cost.
        val dir = System.getProperty("screens.dir") ?: return
        val view = window.decorView
        // Bitmap.createBitmap rejects a zero width or height. A window not yet laid out would
        // otherwise end the test here.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir).mkdirs()
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun main(): ActivityMain = mainController().get()

    /**
     * The controller is returned as well as the activity, so a test can pause and resume
     * ActivityMain later.
     */
    private fun mainController(): ActivityController<ActivityMain> {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java, launcher).setup().get()
        picture(splash.window, "01-splash")
        // Advancing 2 500 ms lets the splash's delayed start run. The next started activity must
        // then be ActivityMain.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ActivityMain::class.java.name, next.component?.className)
        // Built from the splash's own intent, so any extras it passed reach ActivityMain.
        return Robolectric.buildActivity(ActivityMain::class.java, next).setup().also { picture(it.get().window, "02-main") }
    }

    /**
     * Without a measure and layout the grid makes no view holders and the lookup returns null.
     * Laying it out at 1 080 × 1 920 makes the first cells exist.
     */
    private fun cell(main: ActivityMain, position: Int): View {
        val grid = main.findViewById<RecyclerView>(R.id.recy_index)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun deepLinkGoesStraightToMainWithItsExtras() {
        // the store app of G's variant is on the device
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "ir.mservices.market" })
        // The intent has no launcher action and carries a packageName extra.
        val link = Intent().putExtra("packageName", "com.example.other")
        val splash = Robolectric.buildActivity(ActivitySplash::class.java, link).setup().get()
        // The splash finishes at once and forwards the extra to ActivityMain.
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals("com.example.other", next.getStringExtra("packageName"))
        // Building ActivityMain with that extra makes it start an ACTION_VIEW whose data names the
        // same package.
        Robolectric.buildActivity(ActivityMain::class.java, next).setup()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.contains("com.example.other"))
    }

    @Test
    fun gridTapPlaysTheSoundAndOpensTheHub() {
        // Committed before main() builds the screen, so the values are already stored when it
        // starts.
        app.getSharedPreferences("ANIMALSETTINGS11", 0).edit()
            .putBoolean("DOSHOWDIALOG1", true).putInt("SOUNDFORPLAY1", 1).commit()
        val main = main()
        // Grid position 2 is the third cell; the hub it opens gets picture id "3".
        cell(main, 2).performClick()
        assertNotNull(G.mediaPlayer)
        assertEquals(ActivityOriginalPic::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertEquals("3", ActivityOriginalPic.currentPicId)
    }

    @Test
    fun settingsThroughThePinChangeTheGrid() {
        // The controller is kept so ActivityMain can be paused and resumed after the settings
        // change.
        val controller = mainController()
        val main = controller.get()
        val englishName = cell(main, 0).findViewById<View>(R.id.txtEnglishName)
        assertEquals(View.VISIBLE, englishName.visibility)
        main.findViewById<View>(R.id.imgBookSettings).performClick()
        val pin = Robolectric.buildActivity(PinViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Typing the expected answer is enough for the PIN screen to start the settings screen; no
        // button is pressed.
        pin.binding.edNumber.setText(pin.answer.toString())
        val settings = Robolectric.buildActivity(ActivitySettings::class.java, shadowOf(app).nextStartedActivity).setup().get()
        picture(settings.window, "03-settings")
        settings.englishNameCheck.performClick()
        // Pausing and resuming ActivityMain makes the grid show the changed setting. The cell is
        // then looked up again after a fresh layout.
        controller.pause().resume()
        assertEquals(View.GONE, cell(main, 0).findViewById<View>(R.id.txtEnglishName).visibility)
    }

    @Test
    fun backOpensTheExitDialogWithItsButtonsAndTheHouseAd() {
        // The exit dialog's ad request goes to this local server, so it must be listening before
        // the dialog opens.
        StandInServer.start()
        val main = main()
        main.onBackPressedDispatcher.onBackPressed()
        // Idling lets the fragment transaction commit, so the dialog can be found by its tag.
        ShadowLooper.idleMainLooper()
        val dialog = main.supportFragmentManager.findFragmentByTag("DialogClose") as DialogClose
        val view = dialog.requireView()
        assertTrue(view.findViewById<View>(R.id.btnExit).isShown)
        // share sends the store link whole, on a line of its own
        view.findViewById<View>(R.id.btnShare).performClick()
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.lines().contains(app.getString(R.string.share_link_bazaar)))
        Thread.sleep(300) // the click guard takes one tap in 300 ms
        // the banner list comes from the ad server on a worker thread
        val ad = view.findViewById<TextView>(R.id.txtAd)
        val deadline = System.currentTimeMillis() + 10_000
        // The ad result reaches the main thread as a posted task. Each loop runs the looper and
        // waits up to 10 s in total for the banner text.
        while (ad.text.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals("Colouring book", ad.text.toString())
        picture(dialog.requireDialog().window!!, "03-exit-dialog")
        view.findViewById<View>(R.id.imageAdd).performClick()
        // Tapping the ad opens its link with a view intent, whose data is checked.
        assertEquals("https://ads.example/colouring", shadowOf(app).nextStartedActivity.dataString)
    }

    /** From ActivityMain, each top-level screen once: each must open. */
    @Test
    fun walkOpensEveryTopLevelScreen() {
        // Picasso.get() needs its provider for the screens that load pictures.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        app.getSharedPreferences("ANIMALSETTINGS11", 0).edit().putBoolean("DOSHOWDIALOG1", true).commit()
        val main = main()
        // Numbering starts after the pictures 01 to 03 already named, so the first screen opened
        // here is saved as 04.
        var shown = 3
        fun open(from: Activity): Activity {
            // Some screens start the next one through the application context, so the
            // application's shadow is read when the activity's shadow has nothing.
            val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().get().also {
                picture(it.window, String.format(java.util.Locale.ROOT, "%02d-%s", ++shown, type.simpleName))
            }
        }
        main.findViewById<View>(R.id.img_menu).performClick()
        val tools = open(main) as ActivityAnimalTools
        // Each of the 11 tool rows gets a holder that is created and bound by hand, without laying
        // out the list, and its picture is tapped.
        for (position in 0 until 11) {
            val holder = tools.adapter.onCreateViewHolder(tools.recyclerView, 0) as RecyclerViewAdapterTools.ViewHolder
            tools.adapter.onBindViewHolder(holder, position)
            holder.imgUser.performClick()
            open(tools)
        }
        main.findViewById<View>(R.id.imgKindergarten).performClick()
        open(main)
        cell(main, 4).performClick()
        val hub = open(main) as ActivityOriginalPic
        // the hub's tools (each opened for real in HubsTest): each starts a screen the manifest declares
        for (tool in hub.buildToolsAnimalModels()) {
            hub.handleToolAction(tool)
            // The paint tool first shows a dialog; only its OK starts the screen.
            if (tool.id == ListToolsAnimal.PAINT) ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
            val intent = shadowOf(hub).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            // resolveActivity returns null for an activity the manifest does not declare, and the
            // tool's id name labels the failure.
            assertNotNull(tool.id.name, app.packageManager.resolveActivity(intent, 0))
        }
    }
}
