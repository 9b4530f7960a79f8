package com.jalvotia.entertainment.kids_animal

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.media.MediaPlayer
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /** G starts Koin once per application, and Robolectric makes one per test. */

    private val context get() = RuntimeEnvironment.getApplication()

    /** The literal id ActivitySplash plays is pinned by public.xml to raw/logo_splash. */
    @Test
    fun splashVideoIdOpensLogoSplash() {
        assertEquals(0x7f1200ba, R.raw.logo_splash)
        assertEquals("raw/logo_splash", context.resources.getResourceTypeName(2131886266) + "/" +
            context.resources.getResourceEntryName(2131886266))
        context.resources.openRawResource(2131886266).use { assertNotEquals(-1, it.read()) }
    }

    /** Sounds, pictures and fonts are found by name at run time, the way the screens build them. */
    @Test
    fun namedSoundPictureAndFontOpen() {
        val res = context.resources
        val pkg = context.packageName
        // Robolectric's MediaPlayer plays what it is told exists: every data source lasts half a second
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val sound = res.getIdentifier("fa12", "raw", pkg)
        assertNotEquals(0, sound)
        assertNotNull(MediaPlayer.create(context, sound))
        val picture = res.getIdentifier("p_12", "drawable", pkg)
        assertNotNull(BitmapFactory.decodeResource(res, picture))
        assertNotEquals(0, res.getIdentifier("t_persian75", "string", pkg))
        assertNotNull(Typeface.createFromAsset(context.assets, "fonts/laleh_zar.otf"))
    }

    /** Every layout the built classes use inflates under the app theme. */
    @Test
    fun layoutsInflateUnderTheAppTheme() {
        val themed = ContextThemeWrapper(context, R.style.AppTheme)
        val inflater = LayoutInflater.from(themed)
        var inflated = 0
        for (file in File("src/main/res/layout").list()!!.sorted()) {
            val name = file.removeSuffix(".xml")
            val id = R.layout::class.java.getField(name).getInt(null)
            assertNotNull(name, inflater.inflate(id, null, false))
            inflated++
        }
        assertEquals(true, inflated > 90)
    }
}
