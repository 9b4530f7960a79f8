/*
 * Describes the animal hub's tools as eight display models with titles, images and colours. It
 * also provides a roulette that flashes through list items before settling on one. The roulette
 * keeps its coroutine job and `SoundPool` in top-level variables shared by every caller, so
 * starting a new roulette cancels the previous one. A lifecycle observer cancels that job and
 * releases the pool on destroy. The next call then builds a new pool.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.Context
import android.graphics.Color
import android.media.SoundPool
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jalvotia.entertainment.kids_animal.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * These are shared globals: one roulette job and one sound pool exist for the whole process, not
 * one per screen.
 */
var rouletteJob: Job? = null
var soundPool: SoundPool? = null
var selectSoundId: Int = 0

/** The animal hub's tools; GALLERY is the talk (AI chat) tool. */
enum class ListToolsAnimal { KINDERGARTEN, VIDEO, BIG_IMAGE, STORY, PAINT, PUZZLE, ABOUT, GALLERY }

/**
 * Returns the eight tools in enum order. Colours given with eight hex digits include an alpha byte
 * before RGB, so the stroke colours with a leading B5 or CB are partly transparent.
 */
fun Context.buildToolsAnimalModels(): ArrayList<ToolsAnimalModel> {
    return arrayListOf(
        ToolsAnimalModel(
            id = ListToolsAnimal.KINDERGARTEN,
            title = getString(R.string.t_animal_tools1),
            image = R.drawable.p_animal_tools_1,
            colorItem = Color.parseColor("#F44336"),
            strokeCardColor = Color.parseColor("#B5F44336")
        ),
        ToolsAnimalModel(
            id = ListToolsAnimal.VIDEO,
            title = getString(R.string.t_animal_tools2),
            image = R.drawable.p_animal_tools_2,
            colorItem = Color.parseColor("#3babda"),
            strokeCardColor = Color.parseColor("#b1ddf0")
        ),
        ToolsAnimalModel(
            id = ListToolsAnimal.BIG_IMAGE,
            title = getString(R.string.t_animal_tools3),
            image = R.drawable.p_animal_tools_3,
            colorItem = Color.parseColor("#eb7734"),
            strokeCardColor = Color.parseColor("#f7c9ae")
        ),
        ToolsAnimalModel(
            id = ListToolsAnimal.STORY,
            title = getString(R.string.t_animal_tools_fa4),
            image = R.drawable.p_animal_tools_4,
            colorItem = Color.parseColor("#d9ba43"),
            strokeCardColor = Color.parseColor("#f0e3b4")
        ),
        ToolsAnimalModel(
            id = ListToolsAnimal.PAINT,
            title = getString(R.string.t_animal_tools5),
            image = R.drawable.p_animal_tools_5,
            colorItem = Color.parseColor("#8f9d14"),
            strokeCardColor = Color.parseColor("#d2d8a1")
        ),
        ToolsAnimalModel(
            id = ListToolsAnimal.PUZZLE,
            title = getString(R.string.t_animal_tools6),
            image = R.drawable.p_animal_tools_6,
            colorItem = Color.parseColor("#ff99bb"),
            strokeCardColor = Color.parseColor("#fabbc9")
        ),
        ToolsAnimalModel(
            id = ListToolsAnimal.ABOUT,
            title = getString(R.string.t_animal_tools7),
            image = R.drawable.p_animal_tools_7,
            colorItem = Color.parseColor("#3afe9f"),
            strokeCardColor = Color.parseColor("#CB11E67E")
        ),
        ToolsAnimalModel(
            id = ListToolsAnimal.GALLERY,
            title = getString(R.string.talk_to_me),
            image = R.drawable.ic_icon_chat_animal,
            colorItem = Color.parseColor("#FBE0B9"),
            strokeCardColor = Color.parseColor("#f9b20d")
        ),
    )
}

/**
 * Shows items one after another at `duration` milliseconds apart, playing the select sound on
 * each, then passes the last shown item to `onFinish` and plays the win sound.
 */
inline fun <T : Any> List<T>.startAnimalRoulette(
    context: Context,
    lifecycle: Lifecycle,
    scope: CoroutineScope,
    duration: Long = 100L,
    crossinline onShow: (T) -> Unit,
    crossinline onFinish: (T) -> Unit
) {
    val list = this

    // ✅ فقط یکبار ساخت SoundPool
    if (soundPool == null) {
        soundPool = SoundPool.Builder().setMaxStreams(5).build()
    }

    // بارگذاری صدای win همیشه باید باشه
    val winSoundId = soundPool?.load(context, R.raw.win, 1)

    // مدیریت چرخه حیات برای پاک‌سازی کامل
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // پاک‌سازی در پایان عمر داده
            rouletteJob?.cancel()
            rouletteJob = null
            soundPool?.release()
            soundPool = null
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }
    })

    try {
        // لغو چرخه قبلی (در صورت وجود)
        rouletteJob?.cancel()

        // بارگذاری کنترل‌شده صدا
        soundPool?.let { selectSoundId = it.load(context, R.raw.select, 1) }
        // شروع Job جدید
        rouletteJob = scope.launch {
            // A draw of 3 shows `list[0]`, `list[1]` and `list[2]`, then finishes on `list[2]`.
            // Draws go up to 75, so the list needs at least 75 elements to avoid indexing past its
            // end.
            val rand = (1..75).random()
            for (i in 0..(rand - 1)) {
                onShow(list[i])
                // Arguments are left and right volume 1, priority 1, loop 0 (no repeat) and normal
                // rate.
                soundPool?.play(selectSoundId, 1f, 1f, 1, 0, 1f)
                delay(duration)
            }
            onFinish(list[(rand - 1)])

            // بازی صدای برد
            winSoundId?.let { soundPool?.play(it, 1f, 1f, 1, 0, 1f) }
        }
    } catch (e: Exception) {
        // This only catches exceptions thrown while setting up; failures inside the launched
        // coroutine are not routed here.
        e.printStackTrace()
    }
}
