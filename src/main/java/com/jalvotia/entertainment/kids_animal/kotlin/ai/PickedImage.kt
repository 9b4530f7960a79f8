/*
 * Describes a validated picked image: its Uri, optional name, checked type and optional size.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

import android.net.Uri

data class PickedImage(
    val uri: Uri,
    val displayName: String?,
    val mimeType: String,
    val sizeBytes: Long?,
)
