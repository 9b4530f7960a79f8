/*
 * Holds the data for one animal, mostly as integer resource references and strings. Parcelize
 * generates the Parcelable code, so the class can be put in a Bundle or Intent.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnimalModel(
    val id: ListAnimalEnum,
    val title: String,
    val titleFarsi: String,
    val image: Int,
    val bigImage: Int,
    val imageGif: Int,
    val fullImage: String,
    val video: String,
    val soundAnimal: Int?,
    val soundNameEnglish: Int?,
    val soundNameFarsi: Int?,
    val soundPlay: Int?,
    val textLrcItem: String,
    val imagePainting: String,
    val imageColoring: String,
    val imagePaintingSvg: Int,
) : Parcelable
