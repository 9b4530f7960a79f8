package com.jalvotia.entertainment.kids_animal

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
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
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun sounds() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }

    private fun picture(activity: Activity, name: String) {
        val dir = System.getProperty("screens.dir") ?: return
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir).mkdirs()
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun main(): ActivityMain = mainController().get()

    private fun mainController(): ActivityController<ActivityMain> {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java, launcher).setup().get()
        picture(splash, "01-splash")
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ActivityMain::class.java.name, next.component?.className)
        return Robolectric.buildActivity(ActivityMain::class.java, next).setup().also { picture(it.get(), "02-main") }
    }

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
        val link = Intent().putExtra("packageName", "com.example.other")
        val splash = Robolectric.buildActivity(ActivitySplash::class.java, link).setup().get()
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals("com.example.other", next.getStringExtra("packageName"))
        Robolectric.buildActivity(ActivityMain::class.java, next).setup()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.contains("com.example.other"))
    }

    @Test
    fun gridTapPlaysTheSoundAndOpensTheHub() {
        app.getSharedPreferences("ANIMALSETTINGS11", 0).edit()
            .putBoolean("DOSHOWDIALOG1", true).putInt("SOUNDFORPLAY1", 1).commit()
        val main = main()
        cell(main, 2).performClick()
        assertNotNull(G.mediaPlayer)
        assertEquals(ActivityOriginalPic::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertEquals("3", ActivityOriginalPic.currentPicId)
    }

    @Test
    fun settingsThroughThePinChangeTheGrid() {
        val controller = mainController()
        val main = controller.get()
        val englishName = cell(main, 0).findViewById<View>(R.id.txtEnglishName)
        assertEquals(View.VISIBLE, englishName.visibility)
        main.findViewById<View>(R.id.imgBookSettings).performClick()
        val pin = Robolectric.buildActivity(PinViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        pin.binding.edNumber.setText(pin.answer.toString())
        val settings = Robolectric.buildActivity(ActivitySettings::class.java, shadowOf(app).nextStartedActivity).setup().get()
        picture(settings, "03-settings")
        settings.englishNameCheck.performClick()
        controller.pause().resume()
        assertEquals(View.GONE, cell(main, 0).findViewById<View>(R.id.txtEnglishName).visibility)
    }

    @Test
    fun backOpensTheExitDialog() {
        val main = main()
        main.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(main.supportFragmentManager.findFragmentByTag("DialogClose") is DialogClose)
    }

    /** From ActivityMain, each top-level screen once: each must open. */
    @Test
    fun walkOpensEveryTopLevelScreen() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        app.getSharedPreferences("ANIMALSETTINGS11", 0).edit().putBoolean("DOSHOWDIALOG1", true).commit()
        val main = main()
        var shown = 3
        fun open(from: Activity): Activity {
            val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(type, intent).setup().get().also {
                picture(it, String.format(java.util.Locale.ROOT, "%02d-%s", ++shown, type.simpleName))
            }
        }
        main.findViewById<View>(R.id.img_menu).performClick()
        val tools = open(main) as ActivityAnimalTools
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
            if (tool.id == ListToolsAnimal.PAINT) ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
            val intent = shadowOf(hub).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            assertNotNull(tool.id.name, app.packageManager.resolveActivity(intent, 0))
        }
    }
}
