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
 * These globals are shared by every roulette call: one SoundPool, one running job and the latest
 * select sample id.
 */
var rouletteJob: Job? = null
var soundPool: SoundPool? = null
var selectSoundId: Int = 0

fun Context.buildToolsAnimalModels(): ArrayList<ToolsAnimalModel?> {
    // Titles are resolved here, so they follow the locale at build time. Eight-digit colors are
    // #AARRGGBB: B5 is alpha 181, about 71% opaque.
    return arrayListOf(
        ToolsAnimalModel(
            toolsAnimal = ListToolsAnimal.KINDERGARTEN,
            titleResId = getString(R.string.t_animal_tools1),
            drawableResId = R.drawable.p_animal_tools_1,
            startColor = Color.parseColor("#F44336"),
            endColor = Color.parseColor("#B5F44336")
        ),
        ToolsAnimalModel(
            toolsAnimal = ListToolsAnimal.VIDEO,
            titleResId = getString(R.string.t_animal_tools2),
            drawableResId = R.drawable.p_animal_tools_2,
            startColor = Color.parseColor("#3babda"),
            endColor = Color.parseColor("#b1ddf0")
        ),
        ToolsAnimalModel(
            toolsAnimal = ListToolsAnimal.BIG_IMAGE,
            titleResId = getString(R.string.t_animal_tools3),
            drawableResId = R.drawable.p_animal_tools_3,
            startColor = Color.parseColor("#eb7734"),
            endColor = Color.parseColor("#f7c9ae")
        ),
        ToolsAnimalModel(
            toolsAnimal = ListToolsAnimal.STORY,
            titleResId = getString(R.string.t_animal_tools_fa4),
            drawableResId = R.drawable.p_animal_tools_4,
            startColor = Color.parseColor("#d9ba43"),
            endColor = Color.parseColor("#f0e3b4")
        ),
        ToolsAnimalModel(
            toolsAnimal = ListToolsAnimal.PAINT,
            titleResId = getString(R.string.t_animal_tools5),
            drawableResId = R.drawable.p_animal_tools_5,
            startColor = Color.parseColor("#8f9d14"),
            endColor = Color.parseColor("#d2d8a1")
        ),
        ToolsAnimalModel(
            toolsAnimal = ListToolsAnimal.PUZZLE,
            titleResId = getString(R.string.t_animal_tools6),
            drawableResId = R.drawable.p_animal_tools_6,
            startColor = Color.parseColor("#ff99bb"),
            endColor = Color.parseColor("#fabbc9")
        ),
        ToolsAnimalModel(
            toolsAnimal = ListToolsAnimal.ABOUT,
            titleResId = getString(R.string.t_animal_tools7),
            drawableResId = R.drawable.p_animal_tools_7,
            startColor = Color.parseColor("#3afe9f"),
            endColor = Color.parseColor("#CB11E67E")
        ),
        ToolsAnimalModel(
            toolsAnimal = ListToolsAnimal.GALLERY,
            titleResId = getString(R.string.talk_to_me),
            drawableResId = R.drawable.ic_icon_chat_animal,
            startColor = Color.parseColor("#FBE0B9"),
            endColor = Color.parseColor("#f9b20d")
        ),
    )
}

/**
 * The receiver must hold at least 75 items. The coroutine indexes up to list[74], and an
 * out-of-range index fails there, outside the try below.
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
        // SoundPool.load is asynchronous. Until a sample is loaded, play on it produces no sound.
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

    // The try only covers launching. Exceptions inside the coroutine go to the scope, not to this
    // catch.
    try {
        // لغو چرخه قبلی (در صورت وجود)
        rouletteJob?.cancel()

        // بارگذاری کنترل‌شده صدا
        soundPool?.let { selectSoundId = it.load(context, R.raw.select, 1) }
        // شروع Job جدید
        rouletteJob = scope.launch {
            // rand is in 1..75 inclusive. Items 0..rand-1 are shown and the last shown is the
            // result: for rand = 3 that is items 0, 1, 2, ending on list[2]. At the default 100 ms
            // per step, a run lasts up to 7.5 s.
            val rand = (1..75).random()
            for (i in 0..(rand - 1)) {
                onShow(list[i])
                // selectSoundId is read at each tick, so a later call's load replaces the sound
                // this loop plays.
                soundPool?.play(selectSoundId, 1f, 1f, 1, 0, 1f)
                delay(duration)
            }
            onFinish(list[(rand - 1)])

            // بازی صدای برد
            winSoundId?.let { soundPool?.play(it, 1f, 1f, 1, 0, 1f) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
