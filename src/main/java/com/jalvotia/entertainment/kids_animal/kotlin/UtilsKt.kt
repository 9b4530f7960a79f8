/*
 * Collects top-level extension helpers that the app's screens call for view animation and
 * visibility, sound and music playback, image loading, opening other apps, looking up resources by
 * name, and window and screen setup. The visibility helpers work as a pair: setVisibilityAnimated
 * fades alpha to 0 before hiding and leaves it there, so showAnimated either fades alpha back to 1
 * or resets it directly. Some helpers keep state on the view itself: applyGlowEffect stores its
 * running animator in the view's tag, and applyBounceOnTouch keeps its press springs in the touch
 * listener's closure. Delayed work, such as the second confetti burst, goes through runAfterDelay,
 * which is tied to the owner's lifecycle. Several helpers catch and print exceptions and return a
 * fallback value instead of throwing.
 */
@file:JvmName("UtilsKt")

package com.jalvotia.entertainment.kids_animal.kotlin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Resources
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import com.FullscreenAd
import com.example.sinalibplattysoft.ParticleSystem
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.kotlin.explore.getCompatColor
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hides the view with GONE. The animate flag defaults to false, while makeInvisible below requires
 * the caller to pass it.
 */
fun View.makeGone(animate: Boolean = false) {
    setVisibilityAnimated(this, View.GONE, animate)
}


/**
 * Grows the view from zero to full size around its centre, with a default duration of 5000 ms. As
 * a view animation it changes only how the view is drawn, not its layout bounds or its scale
 * properties.
 */
fun View.animateScaleIn(
    durationAnim: Int = 5000
) {
    val animation = ScaleAnimation(
        0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f,

        )
    animation.duration = durationAnim.toLong()
    animation.fillAfter = true
    this.startAnimation(animation)
}

/**
 * Without animation the visibility changes at once and alpha is left as it is. With animation,
 * alpha goes to 0 over 300 ms and the visibility is applied only in onAnimationEnd, so the view
 * keeps its layout space and still receives touches until the fade ends.
 */
fun setVisibilityAnimated(v: View, viibility: Int, animate: Boolean) {
    if (animate) {
        v.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    v.visibility = viibility
                }
            })
    } else {
        v.visibility = viibility

    }
}

/**
 * Scales the view down to 90% while a finger is down and springs it back to full size on release
 * or cancel. Stiffness 200 with damping 0.75 gives a soft, slightly bouncy motion.
 */
fun View.applyBounceOnTouch() {
    val scaleXAnim = SpringAnimation(this, DynamicAnimation.SCALE_X, 0.90f)
    val scaleYAnim = SpringAnimation(this, DynamicAnimation.SCALE_Y, 0.90f)

    // The press springs are created once and reused for every touch, while each release builds
    // fresh springs toward 1.0.
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Spring towards 0.9 while pressed
                scaleXAnim.spring.setStiffness(200f)
                scaleXAnim.spring.setDampingRatio(0.75f)
                scaleXAnim.start()
                scaleYAnim.spring.setStiffness(200f)
                scaleYAnim.spring.setDampingRatio(0.75f)
                scaleYAnim.start()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Spring back to 1.0 on release
                scaleXAnim.cancel()
                scaleYAnim.cancel()

                val scaleXAnimation = SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                    spring.setStiffness(200f)
                    spring.setDampingRatio(0.75f)
                    start()
                }

                val scaleYAnimation = SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                    spring.setStiffness(200f)
                    spring.setDampingRatio(0.75f)
                    start()
                }
            }

        }
        // Returning false leaves the event unconsumed, so click listeners and the normal pressed
        // state still work alongside the bounce.
        return@setOnTouchListener false
    }
}

fun View.makeInvisible(animate: Boolean) {
    setVisibilityAnimated(this, View.INVISIBLE, animate)
}

/**
 * Returns true from 20 December through 4 January inclusive, using the default time zone. For
 * example, 19 December gives false, 31 December and 4 January give true, and 5 January gives
 * false.
 */
fun isNewYearSeason(): Boolean {
    val cal = Calendar.getInstance()
    val month = cal.get(Calendar.MONTH)  // 0 = January, 11 = December
    val day = cal.get(Calendar.DAY_OF_MONTH)

    return when (month) {
        Calendar.DECEMBER -> day >= 20
        Calendar.JANUARY  -> day <= 4
        else -> false
    }
}

/**
 * Opens a fixed channel link inside the app whose package is checked first. If that package is
 * missing, a short toast is shown and nothing is launched.
 */
fun Context.openTelegram() {
    val isTeleInstalled = isAppInstalled("org.telegram.messenger")
    if (isTeleInstalled) {
        val intent = Intent(Intent.ACTION_VIEW)  // start channel or group
        intent.data = Uri.parse("https://t.me/example_channel")
        // setPackage restricts the intent to that one app, so the link is not offered to browsers.
        intent.setPackage("org.telegram.messenger")
        startActivity(intent)
    } else {
        Toast.makeText(
            applicationContext,
            "Telegram is not installed on your phone",
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * The number is a non-empty literal, so only the install check decides between opening the chat
 * and showing the toast.
 */
fun Context.openWhatsapp() {
    val numberPhone = "+15550100100"
    if (numberPhone.isNotEmpty()) {
        val isWhatsInstalled = isAppInstalled("com.whatsapp")
        if (isWhatsInstalled) {
            val url =
                "https://wa.me/" + numberPhone   // with + and country code
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.setPackage("com.whatsapp")
            // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, including a non-activity
            // one such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

        } else {
            G.instance
            Toast.makeText(
                applicationContext,
                "WhatsApp is not installed on your phone",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

fun Any?.isNull() = this == null

/**
 * Reports whether a package is installed by calling assertPackageInstalled. Any exception, not
 * only the not-found one, is treated as absent.
 */
fun Context.isAppInstalled(nameApp: String): Boolean {
    return try {
        assertPackageInstalled(nameApp)
        true
    } catch (_: Exception) {
        false
    }
}

/** Throws PackageManager.NameNotFoundException when the package is not installed. */
fun Context.assertPackageInstalled(packageName: String) {
    // Flags 0 requests only basic package info. The result is discarded because only whether the
    // call throws matters.
    packageManager.getPackageInfo(packageName, 0)
}

/**
 * Returns true only when the active network has a Wi-Fi, cellular, Ethernet or VPN transport; no
 * active network, or no capabilities, gives false. Any Throwable, such as a SecurityException when
 * the network-state permission is missing, makes it return true, so callers proceed as if online.
 */
fun Context.isNetworkAvailable(): Boolean {
    return try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    } catch (_: Throwable) {
        true
    }
}

/**
 * Tries the profile page in the dedicated app first and falls back to any browsable handler. The
 * toast appears only when both attempts fail.
 */
fun Context.openInstagram() {
    val uri = "https://www.instagram.com/example_channel/".toUri()
    // 1) Primary attempt: open directly in Instagram app
    val instagramIntent = Intent(Intent.ACTION_VIEW, uri).apply {
        setPackage("com.instagram.android")
    }
    // 2) Fallback: any app that can handle this URL (browser, etc.)
    val fallbackIntent = Intent(Intent.ACTION_VIEW, uri).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
    }
    // The || short-circuits, so the fallback intent is tried only when the first start returns
    // false.
    val opened = tryStartActivity(instagramIntent) || tryStartActivity(fallbackIntent)
    if (!opened) {
        Toast.makeText(
            this,
            getString(R.string.first_install_the_insta),
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun LifecycleOwner.runAfterDelay(delayMs: Long, action: () -> Unit) {
    // lifecycleScope cancels the delay when the activity or fragment is destroyed, so the action
    // never runs after that. The action runs on the main thread.
    lifecycleScope.launch {
        delay(delayMs)
        // Only action() sits inside the try, so the CancellationException that delay throws on
        // destruction is not caught here and ends the coroutine normally. Exceptions from the
        // action are printed and swallowed.
        try {
            action()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Builds a new ImageLoader on every call, with a decoder that animates GIFs: ImageDecoderDecoder
 * on API 28 and above, GifDecoder below. Only setup errors are caught; a failed load is not
 * reported to the caller.
 */
fun AppCompatImageView.loadImage( any: Any) {
    try {
        val context = this.context
        val loadBuilder = ImageLoader.Builder(context)
        val componentBuilder = ComponentRegistry.Builder()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            componentBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            componentBuilder.add(GifDecoder.Factory())
        }
        val imageLoader = loadBuilder.components(componentBuilder.build()).build()

        imageLoader.enqueue(ImageRequest.Builder(context).data(any).target(this).build())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Loads data into the view through optional success and error callbacks. The same gradient
 * drawable serves as both placeholder and error image, so the view is not left blank while loading
 * or after a failure.
 */
fun ImageView.loadImageWithListeners(
    data: Any?,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null
) {
    // Null data is handled before any request is made: the drawable is cleared and onError runs
    // synchronously, before this function returns.
    if (data == null) {
        // Ensure previous drawable is cleared and error callback invoked
        setImageDrawable(null)
        onError?.invoke()
        return
    }

    // Coil.imageLoader returns the app-wide singleton loader, so every call shares its memory and
    // disk caches.
    val imageLoader = Coil.imageLoader(context)
    // INEXACT precision lets Coil hand back an image larger or smaller than the view when that is
    // cheaper. allowHardware(true) permits hardware bitmaps, whose pixels cannot be read in
    // software.
    val request = ImageRequest.Builder(context)
        .data(data)   // data can be a String URL, Uri, File, etc.
        .target(this)
        .crossfade(150)
        .placeholder(R.drawable.gradient_image)
        .error(R.drawable.gradient_image)
    // Make cache policies explicit
        .memoryCachePolicy(
            CachePolicy.ENABLED
        )
        .diskCachePolicy(
            CachePolicy.ENABLED
        )
        .networkCachePolicy(
            CachePolicy.ENABLED
        )
        .precision(
            Precision.INEXACT
        )
        .allowHardware(true)
        .listener(object : ImageRequest.Listener {
            override fun onStart(request: ImageRequest) {}
            // A cancelled request, for example when another load targets the same view, triggers
            // neither callback.
            override fun onCancel(request: ImageRequest) {}
            override fun onError(request: ImageRequest, result: ErrorResult) {
                // called when loading failed
                onError?.invoke()
            }
            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                // called when image loaded and set to the target view
                onSuccess?.invoke()
            }
        })
        .build()
    imageLoader.enqueue(request)
}

/**
 * Loads a sound from the app's assets and returns the SoundPool sound ID that playSound later
 * uses. The descriptor is closed in finally even if load throws. openFd throws when the asset is
 * missing or stored compressed.
 */
fun SoundPool.loadSoundAsset(context: Context?, nameSound: String): Int {
    val afd = context?.assets?.openFd(nameSound)
    return try {
        this.load(afd, 1)
    } finally {
        afd?.close()
    }
}

/**
 * Loads a raw resource with priority 1 and returns its sound ID. SoundPool loads asynchronously,
 * so playing the ID before loading finishes may produce no sound.
 */
fun SoundPool.loadSoundRaw(context: Context, idSoundRaw: Int): Int {
    return this.load(context, idSoundRaw, 1)
}


/**
 * Fires two confetti bursts from the given view, the second 500 ms after the first via
 * runAfterDelay. The second burst is skipped if the activity is destroyed in between.
 */
fun AppCompatActivity.playConfettiBurst(view:View) {
    ParticleSystem(this@playConfettiBurst, 500, R.drawable.animated_confetti, 500L)
        .setSpeedRange( 0.1f, 0.2f )
        .setRotationSpeedRange(90f, 180f)
        .setInitialRotationRange(0, 360)
        .oneShot(
            view,
            30
        )
    runAfterDelay(500) {
        fireConfetti(this, view)
    }
}

/**
 * Repeats the particle settings of the first burst in playConfettiBurst. Changing one set without
 * the other makes the two bursts differ.
 */
private fun fireConfetti(activity: AppCompatActivity,view: View) {
    ParticleSystem(activity, 500, R.drawable.animated_confetti, 500L)
        .setSpeedRange( 0.1f, 0.2f )
        .setRotationSpeedRange(90f, 180f)
        .setInitialRotationRange(0, 360)
        .oneShot(
            view,
            30
        )
}

/**
 * Plays the fade-out-and-scale animation resource and calls onAnimationEnded when it finishes. The
 * view's visibility is not changed here, so any hiding is left to the callback.
 */
fun View.animateFadeOutScale(onAnimationEnded: (() -> Unit)? = null) {
    val anim = AnimationUtils.loadAnimation(context, R.anim.play_music_fade_out_scale_anim)
    startAnimation(anim)
    anim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit
        override fun onAnimationEnd(animation: Animation?) {
            onAnimationEnded?.invoke()
        }
        override fun onAnimationRepeat(animation: Animation?) = Unit
    })
}

/**
 * Same flow as animateFadeOutScale, but with the second animation resource.
 */
fun View.animateFadeOutScaleSecond(onAnimationEnded: (() -> Unit)? = null) {
    val anim2 = AnimationUtils.loadAnimation(context, R.anim.play_music_fade_out_scale_anim2)
    startAnimation(anim2)
    anim2.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit
        override fun onAnimationEnd(animation: Animation?) {
            onAnimationEnded?.invoke()
        }
        override fun onAnimationRepeat(animation: Animation?) = Unit
    })
}

/**
 * Plays a loaded sound ID once (loop 0) at full volume on both channels, with priority 1 and
 * normal rate 1.0.
 */
fun SoundPool.playSound(soundDice: Int) {
        play(soundDice, 1f, 1f, 1, 0, 1f)
}

/**
 * Resets this player, points it at the raw resource idSound and prepares it synchronously before
 * starting. With isLoop false and countLoop above 0, the track plays countLoop times in total. For
 * countLoop 3, the counter goes 1→2 and then 2→3 with a restart each time; on the third completion
 * it reaches 4, which exceeds 3, so the player pauses and onEndLoop runs. onCompletion runs on
 * every completion.
 */
fun MediaPlayer.playMusicLooped(
    context: Context?,
    idSound: Int?,
    countLoop: Int = 0,
    isLoop: Boolean = false,
    onPrepared: ((MediaPlayer) -> Unit)? = null,
    onEndLoop: (() -> Unit)? = null,
    onCompletion: ((MediaPlayer) -> Unit)? = null
): MediaPlayer {
    // A null context or idSound skips loading and playback entirely, so only the looping flag
    // below is applied.
    if (context != null && idSound != null) {
        // Ref.IntRef is a mutable box, so the completion listener can update the count across
        // completions.
        val currentLoop = Ref.IntRef()
        try {
            pause()
            reset()
            currentLoop.element = 1
            this.setDataSource(context.applicationContext, "android.resource://${context.packageName}/$idSound".toUri())
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while resetting or setting the source returns the player early, with no
            // listeners set and isLooping unchanged.
            return this
        }
        try {
            this.setOnCompletionListener { mediaPlayer ->
                if (!isLoop) {
                    // single playback completes
                    onCompletion?.invoke(mediaPlayer)
                    currentLoop.element++
                    if (countLoop > 0) {
                        if (currentLoop.element <= countLoop) {
                            start()
                        } else {
                            // finished all requested loops
                            pause()
                            onEndLoop?.invoke()
                        }
                    }
                }
            }
            this.setOnPreparedListener {
                onPrepared?.invoke(it)
            }
            // prepare & start
            this.prepare()
            // prepare() is synchronous, so start() runs only after the data is ready.
            this.start()
        } catch (e: Exception) {
            e.printStackTrace()
            return this
        }
    }
    try {
        // isLooping is set after start(). When it is true, the player repeats on its own and the
        // isLoop check in the completion listener skips the counting.
        this.isLooping = isLoop
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

/**
 * FLAG_KEEP_SCREEN_ON applies only while this window is visible, and it stays set until it is
 * cleared with clearFlags.
 */
fun AppCompatActivity.keepScreenOn() {
    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/**
 * Sets the background tint, not the image tint, so only a background drawable is coloured. color
 * is a resolved ARGB value, not a resource ID.
 */
fun AppCompatImageView.setTintColor(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

fun View.setSafeClickListener(l: (View) -> Unit) {
    setOnClickListener(OnSafeClickListener(l))
}

/**
 * Passing true asks for dark status bar icons, which suit a light status bar background.
 */
fun AppCompatActivity.setStatusBarDarkIcons(isDark: Boolean) {
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    controller.isAppearanceLightStatusBars = isDark
}

fun Activity.showFullscreenAd(action: () -> Unit) {
    FullscreenAd(this)
        .show { action() }
}

/**
 * Shows a dialog whose positive and negative buttons run onYes and onNo. Dismissing it with back
 * closes it without calling either callback.
 */
fun Context.showConfirmDialog(
    title: String,
    message: String,
    onYes: () -> Unit = {},
    onNo: () -> Unit = {},
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("بله") { dialog, which -> onYes() }
        .setNegativeButton("خیر") { dialog, which -> onNo() }
        .show()
}

/**
 * Plays the click animation and calls onAnimationEnded when it ends. The listener is attached
 * before the animation starts, so the end callback is not missed.
 */
fun View.animateClick(onAnimationEnded: (() -> Unit)? = null) {
    val anim = AnimationUtils.loadAnimation(context, R.anim.click_anim)
    anim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            onAnimationEnded?.invoke()
        }
        override fun onAnimationRepeat(animation: Animation?) {}
    })
    startAnimation(anim)
}

/**
 * Same as animateClick, with the faster animation resource.
 */
fun View.animateClickFast(onAnimationEnded: (() -> Unit)? = null) {
    val anim = AnimationUtils.loadAnimation(context, R.anim.click_anim_fast)
    anim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            onAnimationEnded?.invoke()
        }
        override fun onAnimationRepeat(animation: Animation?) {}
    })
    startAnimation(anim)
}

/**
 * Passing false forces portrait rather than restoring a free orientation. Changing
 * requestedOrientation can recreate an activity that does not handle configuration changes itself.
 */
fun AppCompatActivity.setLandscapeOrientation(landscape: Boolean) {
    requestedOrientation = if (landscape) {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    } else {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

fun View.shakeView() {
    val shake = AnimationUtils.loadAnimation(context, R.anim.shake)
    this.startAnimation(shake)
}

fun View.animateExpandFade() {
    val anim = AnimationUtils.loadAnimation(context, R.anim.expand_fade_txt_music_anim)
    startAnimation(anim)
}

/**
 * Try to start an activity and return true if succeeded, false otherwise.
 * Catches ActivityNotFoundException and SecurityException.
 */
fun Context.tryStartActivity(intent: Intent): Boolean {
    // Only ActivityNotFoundException and SecurityException become false; any other exception still
    // propagates.
    return try {
        startActivity(intent)
        true
    } catch (_: ActivityNotFoundException) {
        false
    } catch (_: SecurityException) {
        false
    }
}

fun View.animateFadeIn() {
    val anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_longer)
    startAnimation(anim)
}

fun Activity.setStatusBarColorCompat(
    @ColorRes statusBarColor: Int,
) {
    // --------------- Default Statusbar colors ---------------
    window.statusBarColor = ContextCompat.getColor(this@setStatusBarColorCompat, statusBarColor)
    // --------------- Default Statusbar colors end ---------------
    // --------------- Android 15 & Above Statusbar colors ---------------
    val isAtLeast35 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    // On API 35 and above, the colour is painted as the decor view's background each time insets
    // are dispatched. The listener returns the insets unchanged.
    if (isAtLeast35) {
            window?.decorView?.setOnApplyWindowInsetsListener { view, insets ->
                view.setBackgroundColor(getCompatColor(this, statusBarColor))
                insets
            }
    } else {
        window.statusBarColor = getCompatColor(context = this, id = statusBarColor)
    }
    // --------------- Android 15 & Above Statusbar colors end ---------------
}

// Has no effect.
fun AppCompatActivity.noOp() {
}

/**
 * Reads a text asset and returns only its non-blank lines, each ending in CR LF; for example,
 * "a\n\n  \nb" becomes "a\r\nb\r\n". On any error it returns what was read so far, or an empty
 * string if the asset could not be opened.
 */
fun Context.readAssetText(fileName: String): String {
    var content = ""
    try {
        val `is` = InputStreamReader(resources.assets.open(fileName))
        // use closes the BufferedReader, which also closes the reader and the asset stream beneath
        // it.
        BufferedReader(`is`).use { br ->
            var s: String?
            while (br.readLine().also { s = it } != null) {
                // readLine() drops the line break, so blank lines are skipped
                // and the break is appended back afterwards
                if (s!!.trim { it <= ' ' } != "") {
                    content += s + "\r\n"
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return content
}

fun Context.showToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

/**
 * Looks up a drawable by name at runtime. getIdentifier returns 0 when no drawable has that name,
 * and the helper then falls back to a fixed default drawable instead of failing.
 */
@SuppressLint("DiscouragedApi")
fun Context.getDrawableId(nameImage:String) :Int{
    val id = (this@getDrawableId).resources.getIdentifier(
        nameImage, "drawable",
        (this@getDrawableId).packageName
    )
    return if (id>0) id else R.drawable.p_1
}

fun AppCompatActivity.showToastMessage(message:String) {
    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
}

@SuppressLint("DiscouragedApi")
fun Context.getRawId(nameString:String) :Int?{
    val id = (this@getRawId).resources.getIdentifier(
        nameString, "raw",
        (this@getRawId).packageName
    )
    return if (id > 0) id else null
}

/**
 * Converts dp to pixels using the system density, rounding to the nearest integer; for example, 10
 * at density 2.75 is 27.5, which rounds to 28. Resources.getSystem ignores any per-context display
 * overrides.
 */
fun Int.toPixels(): Int {
    return (this * Resources.getSystem().displayMetrics.density).roundToInt()
}

fun View.showAnimated(animate: Boolean = false) {
    if (animate) {
        // With animate set, the view becomes visible as the fade starts, and alpha then rises to 1
        // over 300 ms.
        this.animate().alpha(1f).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    this@showAnimated.visibility = View.VISIBLE
                }

            })
    } else {
        // An animated hide left alpha at 0.
        this.alpha = 1f
        this.visibility = View.VISIBLE
    }
}

/**
 * Returns the default display's height in pixels from its display metrics. API 30 and above read
 * it through a display context, and older versions through the deprecated defaultDisplay. The !!
 * throws if the default display cannot be found.
 */
fun Context.getScreenHeight(): Int {

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
       val displayManager = DisplayManagerCompat.getInstance(this)
       val mDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        createDisplayContext(mDisplay!!).resources.displayMetrics.heightPixels
    } else {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        displayMetrics.heightPixels
    }
}

/**
 * Mirrors getScreenHeight, returning the width instead.
 */
fun Context.getScreenWidth(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val displayManager = DisplayManagerCompat.getInstance(this)
        val mDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        createDisplayContext(mDisplay!!).resources.displayMetrics.widthPixels
    } else {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        displayMetrics.widthPixels
    }
}

/**
 * Hiding always uses GONE, never INVISIBLE, so the hidden view gives up its layout space.
 */
fun View.setVisibleAnimated(show: Boolean, animate: Boolean = false) {
    if (show) {
        this.showAnimated(animate)
    } else {
        this.makeGone(animate)
    }
}

/**
 * Returns the string resource with the given name. When none matches, getIdentifier returns 0 and
 * the app name is returned instead.
 */
@SuppressLint("DiscouragedApi")
fun Context.getStringByName(nameString:String): String {
    val id = resources
        .getIdentifier(nameString, "string", packageName)
    return getString(if (id == 0) R.string.app_name else id)
}

fun View.applyGlowEffect(enabled: Boolean) {
    // A soft pulse of size and brightness draws the eye; false stops it and restores the view.
    (tag as? android.animation.Animator)?.cancel()
    // Resetting scale and alpha returns the view to rest whether the glow is being turned on or
    // off.
    scaleX = 1f; scaleY = 1f; alpha = 1f
    // The running animator is stored in the view's tag, replacing any other tag value, so the next
    // call can find and cancel it.
    tag = if (!enabled) null else android.animation.ObjectAnimator.ofPropertyValuesHolder(
        this,
        android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f),
        android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f),
        android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.8f)
    ).apply {
        // Each half of the pulse takes 900 ms. REVERSE with INFINITE repeat swings scale from 1.0
        // to 1.06 and alpha from 1.0 to 0.8, then back, once every 1.8 seconds.
        duration = 900
        repeatMode = android.animation.ValueAnimator.REVERSE
        repeatCount = android.animation.ValueAnimator.INFINITE
        start()
    }
}
