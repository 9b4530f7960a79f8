/*
 * Data record for a dialog's text, image, link and colours; @Keep protects it from shrinking.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import androidx.annotation.Keep

@Keep
data class DataDialog(
    val text: String,
    val imageAddress: String,
    val link: String,
    val imageAdVersion: Int ,
    val bgColor:String,
    val textColor:String
)
