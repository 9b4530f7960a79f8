package com

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.kotlin.tryStartActivity

/** The store page of another app, through the store variant (G.openStoreListing). */
fun openAppPage(context: Context, packageName: String) {
    G.instance.openStoreListing(packageName)
}

/** The developer's page in the store of the variant (G.openDeveloperPage). */
fun openOtherProducts(context: Context) {
    G.instance.openDeveloperPage()
}

/** Shares the app's text and the store link of the variant, as G.shareApp does. */
fun Context.shareApp() {
    val link = when (G.storeVariant) {
        1 -> R.string.share_link_bazaar
        2 -> R.string.share_link_myket
        3 -> R.string.share_link_IA
        4 -> R.string.share_link_GP
        5 -> R.string.share_link_char
        6 -> R.string.share_link_gx
        else -> null
    }
    val text = link?.let { getString(R.string.share_text) + "\n" + getString(it) } ?: ""
    val share = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text.replace('-', '\n'))
    startActivity(Intent.createChooser(share, getString(R.string.share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** The app's comment page in the store of the variant. */
fun Context.openComments() {
    val intent = when (G.storeVariant) {
        1 -> Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=$packageName")).setPackage("com.farsitel.bazaar")
        2 -> Intent(Intent.ACTION_VIEW, Uri.parse("myket://comment?id=$packageName")).setPackage("ir.mservices.market")
        else -> Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    }
    if (!tryStartActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
        Toast.makeText(this, getString(R.string.first_install_the_myket), Toast.LENGTH_SHORT).show()
    }
}

fun Context.openUrl(url: String) {
    tryStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
}
