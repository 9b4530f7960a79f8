/*
 * Window helpers for an activity, a progress dialog that the caller must dismiss, and image
 * downloads that are saved to the shared Pictures collection. downloadAndSaveImage and
 * shareImageWithProgress both go through downloadThen. It fetches the bytes on a new thread, runs
 * the caller's save step on that same thread, and posts the resulting Uri to the main looper, or
 * null if any step failed. saveToPictures writes through MediaStore on Android 10 and later, and
 * through a file in the public Pictures directory on older versions.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.jalvotia.entertainment.kids_animal.R
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Created on the first download and shared by every later one.
 */
private val httpClient by lazy { OkHttpClient() }

/** Pads the content view by the system bars, so nothing is drawn under them edge to edge. */
fun applyEdgeToEdgeInsets(activity: Activity) {
    // Returns without installing anything when the activity has no content view.
    val content = activity.findViewById<View>(android.R.id.content) ?: return
    ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Each side's padding equals that bar's size, so a tall status bar pushes the content down
        // by exactly its height.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
    // Asks for an insets pass now, so the padding applies without waiting for the next layout
    // change.
    ViewCompat.requestApplyInsets(content)
}

/** Status bar colour and, with darkIcons, dark icons on it. */
fun setStatusBarAppearance(activity: Activity, @ColorRes colorRes: Int, darkIcons: Boolean) {
    val window = activity.window
    window.statusBarColor = getCompatColor(activity, colorRes)
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkIcons
}

fun getCompatColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/** A shown, non-cancelable "please wait" dialog; the caller dismisses it. */
fun showProgressDialog(context: Context): ProgressDialog =
    ProgressDialog(context).apply {
        setMessage(context.getString(R.string.wait))
        // Back presses and outside taps leave it open, so only the caller's dismiss closes it.
        setCancelable(false)
        show()
    }

/**
 * Downloads the image at imageUrl and saves it as fileName.jpg under Pictures; onResult gets
 * whether it was saved, on the main thread.
 */
fun downloadAndSaveImage(context: Context, imageUrl: String, fileName: String, onResult: (Boolean) -> Unit) {
    // The background save keeps only the application context, not the caller's.
    val appContext = context.applicationContext
    // A failed download gives null bytes, which skips the save, so onResult gets false.
    downloadThen(imageUrl, { bytes -> bytes?.let { saveToPictures(appContext, it, fileName) } }) { uri ->
        onResult(uri != null)
    }
}

/** Downloads the image, saves it and offers it to the share sheet, with a progress dialog meanwhile. */
fun shareImageWithProgress(context: Context, imageUrl: String) {
    // Shown before the request starts and dismissed in the main-thread callback, whatever the
    // outcome.
    val dialog = showProgressDialog(context)
    val appContext = context.applicationContext
    downloadThen(imageUrl, { bytes ->
        bytes?.let { saveToPictures(appContext, it, "share_${System.currentTimeMillis()}") }
    }) { uri ->
        if (dialog.isShowing) runCatching { dialog.dismiss() }
        // On failure the dialog is closed and nothing else happens.
        if (uri == null) return@downloadThen
        // The read grant lets the app the user picks open the saved content Uri.
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Starts the chooser with the caller's context, not appContext.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
    }
}

/**
 * A non-success response or a missing body gives work null bytes. An exception in the request or
 * in work gives onMain null.
 */
private fun downloadThen(imageUrl: String, work: (ByteArray?) -> Uri?, onMain: (Uri?) -> Unit) {
    // Bound to the main looper, so onMain runs on the main thread whichever thread called this.
    val main = Handler(Looper.getMainLooper())
    Thread {
        val bytes = runCatching {
            // execute blocks until the response arrives, which is why this runs on its own thread;
            // use closes the response.
            httpClient.newCall(Request.Builder().url(imageUrl).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.bytes() else null
            }
        }.getOrNull()
        // Exceptions thrown while saving, such as I/O errors from writeBytes, become a null Uri
        // here.
        val uri = runCatching { work(bytes) }.getOrNull()
        main.post { onMain(uri) }
    }.start()
}

private fun saveToPictures(context: Context, bytes: ByteArray, fileName: String): Uri? {
    // From Android 10 on, the image is written through a MediaStore entry instead of a file path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ghooghooli")
        }
        val resolver = context.contentResolver
        // A failed insert returns null, as does a missing output stream on the next line.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(uri)?.use { it.write(bytes) } ?: return null
        return uri
    }
    // On older versions the file is written directly and then registered with MediaStore.
    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ghooghooli")
    // The mkdirs result is not checked; if the folder cannot be made, writeBytes throws and
    // downloadThen returns a null Uri.
    dir.mkdirs()
    val file = File(dir, "$fileName.jpg")
    file.writeBytes(bytes)
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DATA, file.absolutePath)
        put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.jpg")
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    // If registration fails, a file Uri of the written file is returned, so the save still counts
    // as a success.
    return runCatching {
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }.getOrNull() ?: Uri.fromFile(file)
}
