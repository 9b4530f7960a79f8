/*
 * Turns incoming push messages into notifications that open the app, and provides a static helper
 * that opens store or web links. onMessageReceived reads the title, body, link and package name
 * from the message and passes them to showNotification. showNotification builds a notification
 * whose tap opens ActivityMain through createIntent. createIntent adds the link and package as
 * extras, and derives the package from the link through extractAppId when none is given. openLink
 * is a separate entry point: it tries a store app, then Chrome, then any browser, and shows a
 * toast if all fail.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.net.toUri

import com.jalvotia.entertainment.kids_animal.ActivityMain
import com.jalvotia.entertainment.kids_animal.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class MyFirebaseMessagingService : FirebaseMessagingService() {
    private fun showNotification(title: String, message: String, link: String?, packageName: String?) {
        try {
            val picture = BitmapFactory.decodeResource(this.resources, R.drawable.logo)
            val intent = createIntent(link, packageName)
            // Masking keeps only the low 28 bits of the clock, so the value fits a non-negative
            // Int (0 to 268435455). It is both the PendingIntent request code and the notification
            // id, so notifications posted at different milliseconds get their own id and
            // PendingIntent.
            val requestCode = (System.currentTimeMillis() and 0x0000000FFFFFFFL).toInt()
            val pendingIntent = PendingIntent.getActivity(
                this,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // This channel id must match the one created below; on API 26 and up, a notification
            // on a channel that does not exist is not shown.
            val builder = NotificationCompat.Builder(applicationContext, "gogoli")
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(picture)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from API 26. Creating one again with the same id adds no
            // duplicate, so it is allowed on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "gogoli",
                    "Default Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                manager.createNotificationChannel(channel)
            }

            manager.notify(requestCode, builder.build())
        } catch (exception: Exception) {
            // Any Exception while decoding, building or posting is only logged, so it does not
            // leave onMessageReceived.
            Log.e("FirebaseMessaging", "Unable to show notification", exception)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Each field prefers the data payload, then the notification payload, then a fixed
        // literal, so title and body are never null.
        val title = remoteMessage.data["title"]
            ?: remoteMessage.notification?.title
            ?: "عنوان پیش فرض"
        val body = remoteMessage.data["body"]
            ?: remoteMessage.notification?.body
            ?: "متن پیش فرض"
        val link = remoteMessage.data["link"]
        // Both the camelCase and snake_case keys are accepted; the camelCase one wins when both
        // are present.
        val packageName = remoteMessage.data["packageName"] ?: remoteMessage.data["package_name"]
        showNotification(title, body, link, packageName)
    }

    override fun onNewToken(installationId: String) {
        super.onNewToken(installationId)
        Log.d("FirebaseMessaging", "Registered installation ID: $installationId")

        // Runs for each new value passed to onNewToken; the empty completion listener means a
        // failed subscription goes unnoticed.
        subscribeToGeneralTopic()
    }

    private fun subscribeToGeneralTopic() {
        FirebaseMessaging.getInstance()
            .subscribeToTopic("general_notifications")
            .addOnCompleteListener { }
    }

    companion object {
        @JvmStatic
        fun openLink(context: Context, uri: Uri): Boolean {
            val host = uri.host?.lowercase()?.removePrefix("www.")
            val pathSegments = uri.pathSegments
            val appId = when (host) {
                "play.google.com" -> {
                    // For Play links only this exact path counts, e.g.
                    // "/store/apps/details?id=a.b" gives "a.b"; any other path skips to the
                    // browser steps.
                    if (uri.path == "/store/apps/details") {
                        uri.getQueryParameter("id")
                    } else {
                        null
                    }
                }

                "cafebazaar.ir", "myket.ir" -> {
                    // The other two store hosts need exactly two segments, "app" then the id:
                    // "/app/a.b" gives "a.b", while "/app/a.b/x" gives null.
                    pathSegments.takeIf { it.size == 2 && it[0] == "app" }?.get(1)
                }

                else -> null
            }

            if (!appId.isNullOrBlank()) {
                // The id is percent-encoded before it goes into the store-specific scheme URIs;
                // Play instead gets the original URI pinned to its package.
                val encodedAppId = Uri.encode(appId)
                val directAppIntent = when (host) {
                    "cafebazaar.ir" -> Intent(Intent.ACTION_VIEW, "bazaar://details?id=$encodedAppId".toUri())
                        .setPackage("com.farsitel.bazaar")

                    "myket.ir" -> Intent(Intent.ACTION_VIEW, "myket://details?id=$encodedAppId".toUri())
                        .setPackage("ir.mservices.market")

                    else -> Intent(Intent.ACTION_VIEW, uri)
                        .setPackage("com.android.vending")
                }

                // A failed store launch falls through to the browser attempts instead of returning
                // false.
                if (startActivitySafely(context, directAppIntent)) return true
            }

            val browserIntent = Intent(Intent.ACTION_VIEW, uri)
            if (startActivitySafely(
                    context,
                    Intent(browserIntent).setPackage("com.android.chrome")
                )
            ) {
                return true
            }

            // The selector limits resolution to apps in the browser category while the main intent
            // keeps the data URI.
            browserIntent.selector = Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_APP_BROWSER)
            if (startActivitySafely(context, browserIntent)) return true

            android.widget.Toast.makeText(
                context,
                "لینک باز نشد",
                android.widget.Toast.LENGTH_SHORT
            ).show()

            // Reached only after every launch attempt has failed.
            return false
        }

        private fun startActivitySafely(context: Context, intent: Intent): Boolean {
            return try {
                // NEW_TASK lets an activity start from a non-Activity context such as this
                // service; the flag changes the caller's intent object.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                true
            } catch (_: ActivityNotFoundException) {
                false
            } catch (_: SecurityException) {
                false
            }
        }
    }

    private fun createIntent(link: String?, packageName: String?): Intent {
        // Blank or whitespace-only values become null and add no extra; otherwise the trimmed text
        // is stored.
        val normalizedLink = link?.trim()?.takeIf { it.isNotEmpty() }
        val normalizedPackageName = packageName?.trim()?.takeIf { it.isNotEmpty() }
            ?: extractAppId(normalizedLink)
        return Intent(this, ActivityMain::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, an ActivityMain already in the task gets this intent
            // through onNewIntent instead of a new instance being created.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            normalizedPackageName?.let { putExtra("packageName", it) }
            normalizedLink?.let { putExtra("link", it) }
        }
    }

    private fun extractAppId(link: String?): String? {
        if (link.isNullOrBlank()) return null
        return runCatching {
            val uri = link.toUri()
            // First tries the "id" query parameter. If it is absent or invalid, it takes the
            // segment after the last one that contains "app" in any case, e.g.
            // "/store/app/com.foo.bar" yields "com.foo.bar". runCatching turns parse errors into
            // null.
            uri.getQueryParameter("id")?.takeIf(::isValidPackageName)
                ?: uri.pathSegments
                    .indexOfLast { it.contains("app", true) }
                    .takeIf { it >= 0 }
                    ?.let { index -> uri.pathSegments.getOrNull(index + 1) }
                    ?.takeIf(::isValidPackageName)
        }.getOrNull()
    }

    private fun isValidPackageName(value: String): Boolean {
        // Requires two or more dot-separated parts, each starting with a letter: "com.foo" passes,
        // while "foo" and "1a.b" fail.
        return value.matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+".toRegex())
    }
}
