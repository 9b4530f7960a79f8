/*
 * Stages of an image edit operation, from submitting through to ready or failed.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

enum class ImageEditStatus {
    SUBMITTING,
    PROCESSING,
    FINALIZING,
    READY,
    FAILED
}
