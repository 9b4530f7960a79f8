/*
 * Receives picker outcomes; only onImagePicked must be implemented, and the other callbacks
 * default to doing nothing.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

abstract class PermissionlessImagePickerListener {
    abstract fun onImagePicked(image: PickedImage)

    open fun onCancelled() = Unit

    open fun onError(error: ImagePickerError) = Unit
}
