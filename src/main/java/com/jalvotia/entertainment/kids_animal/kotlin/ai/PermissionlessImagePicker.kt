/*
 * Lets the user pick one image through the AndroidX visual media picker, limited to images, then
 * checks it and reports the outcome to a listener. launch opens the picker on the main thread. The
 * chosen Uri arrives in onPhotoPicked, which passes the reading to one background thread. There
 * loadPickedImage queries the name and size, sniffs the file header and validates the format and
 * size. The result is posted back to the main thread and delivered only while the picker is open
 * and the result belongs to the latest selection id. close is final: it unregisters the launcher,
 * stops the worker and makes in-flight results stale, so a new instance is needed afterwards.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicLong

class PermissionlessImagePicker(
    caller: ActivityResultCaller,
    private val contextProvider: () -> Context,
    private val listener: PermissionlessImagePickerListener,
) {
    /**
     * Activity form of the constructor; loads resolve content through the activity's application
     * context, read each time a load runs.
     */
    constructor(
        activity: ComponentActivity,
        listener: PermissionlessImagePickerListener,
    ) : this(
        caller = activity,
        contextProvider = { activity.applicationContext },
        listener = listener,
    )

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single worker thread, so loads run one at a time in submission order; after close has shut
     * it down, submissions are rejected.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Source of selection ids; close also draws from it, so no id issued before closing can match
     * again.
     */
    private val selectionCounter = AtomicLong(0L)

    /**
     * Set once by close and never cleared; launch, onPhotoPicked and result delivery all check it.
     */
    @Volatile
    private var closed = false

    // Results that arrive for an older selection id are dropped.
    @Volatile
    private var currentSelectionId = 0L

    /**
     * Registration happens while this object is constructed, so the AndroidX rule that
     * registration come before the caller reaches STARTED applies to creating the picker.
     */
    private val pickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        caller.registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
        ) { uri ->
            onPhotoPicked(uri)
        }

    /**
     * May be called from any thread, since the body runs on the main thread; on a closed picker it
     * reports PICKER_CLOSED instead of opening anything.
     */
    fun launch() {
        runOnMainThread {
            if (closed) {
                listener.onError(
                    ImagePickerError(
                        code = "PICKER_CLOSED",
                        message = "انتخابگر بسته شده است. یک نمونه جدید بسازید.",
                    )
                )
                return@runOnMainThread
            }

            // A second call while a picker is already open returns with no callback, so only one
            // selection id is live at a time.
            if (launchPending) return@runOnMainThread

            // Each launch takes a fresh id; for example, after the third launch the id is 3, and a
            // result still carrying 2 is dropped.
            val selectionId = selectionCounter.incrementAndGet()
            currentSelectionId = selectionId
            launchPending = true

            try {
                val request = PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build()
                pickerLauncher.launch(request)
                Log.d(TAG, "picker launched selectionId=$selectionId")
            } catch (throwable: Throwable) {
                // Clearing the flag lets a later launch try again.
                launchPending = false
                listener.onError(
                    ImagePickerError(
                        code = "PICKER_LAUNCH_FAILED",
                        message = "باز کردن انتخابگر تصویر ناموفق بود.",
                        cause = throwable,
                    )
                )
            }
        }
    }

    fun close() {
        runOnMainThread {
            if (closed) return@runOnMainThread

            closed = true
            launchPending = false
            // Bumping the id makes isCurrentSelection false for any load still running, on top of
            // the closed flag.
            currentSelectionId = selectionCounter.incrementAndGet()
            pickerLauncher.unregister()
            // shutdownNow interrupts a running load, and any later execute call throws
            // RejectedExecutionException.
            executor.shutdownNow()
            Log.d(TAG, "picker closed")
        }
    }

    /**
     * True from a successful launch until the picker returns or close runs; it guards against
     * stacked pickers.
     */
    @Volatile
    private var launchPending = false

    /**
     * Runs as the activity result callback; once the picker is closed, returned results produce no
     * callback at all.
     */
    private fun onPhotoPicked(uri: Uri?) {
        if (closed) return

        launchPending = false

        // A null Uri is how the contract reports that the user backed out without choosing.
        if (uri == null) {
            Log.d(TAG, "selection cancelled")
            listener.onCancelled()
            return
        }

        // Captured before the handoff so the posted result can be compared with whatever selection
        // is current when it comes back.
        val selectionId = currentSelectionId

        try {
            executor.execute {
                // Validation failures keep their own code, and any other throwable becomes
                // IMAGE_READ_FAILED, so no exception escapes the worker task.
                val result = try {
                    PickerResult.Success(loadPickedImage(uri, contextProvider()))
                } catch (validationError: PickerValidationException) {
                    PickerResult.Failure(
                        ImagePickerError(
                            code = validationError.code,
                            message = validationError.message ?: "تصویر انتخاب شده معتبر نیست.",
                            cause = validationError,
                        )
                    )
                } catch (throwable: Throwable) {
                    PickerResult.Failure(
                        ImagePickerError(
                            code = "IMAGE_READ_FAILED",
                            message = "خواندن تصویر انتخاب شده ناموفق بود.",
                            cause = throwable,
                        )
                    )
                }

                runOnMainThread {
                    // Results from a stale selection, or from after close, are dropped silently.
                    if (!isCurrentSelection(selectionId)) return@runOnMainThread

                    when (result) {
                        is PickerResult.Success -> {
                            Log.d(
                                TAG,
                                "image selected mime=${result.image.mimeType} bytes=${result.image.sizeBytes}",
                            )
                            listener.onImagePicked(result.image)
                        }

                        is PickerResult.Failure -> {
                            listener.onError(result.error)
                        }
                    }
                }
            }
        } catch (throwable: RejectedExecutionException) {
            // When close caused the rejection, no error is reported.
            if (!closed) {
                listener.onError(
                    ImagePickerError(
                        code = "PICKER_CLOSED",
                        message = "انتخابگر بسته شده است. یک نمونه جدید بسازید.",
                        cause = throwable,
                    )
                )
            }
        }
    }

    /**
     * Runs on the worker thread and queries metadata first, so a revoked grant fails before any
     * bytes are read; every rejection it raises is a PickerValidationException.
     */
    private fun loadPickedImage(uri: Uri, context: Context): PickedImage {
        val resolver = context.contentResolver
        val metadata = queryMetadata(uri, context)
        val detectedMimeType = detectMimeType(uri, context)
        // The provider's type is normalized, so " IMAGE/PNG " becomes "image/png" and a blank type
        // becomes null.
        val declaredMimeType = resolver.getType(uri)?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }

        // The type sniffed from the file header wins over the one the provider declares.
        val mimeType = when {
            // For example, a PNG header with a declared image/jpeg gives image/png; image/jpg can
            // only come from the declared type, because detection never returns it.
            detectedMimeType in SUPPORTED_MIME_TYPES -> detectedMimeType
            declaredMimeType in SUPPORTED_MIME_TYPES -> declaredMimeType
            else -> null
        } ?: throw PickerValidationException(
            code = "UNSUPPORTED_IMAGE_FORMAT",
            message = "فرمت تصویر باید JPG، PNG یا WEBP باشد.",
        )

        // A null size skips both checks, and queryMetadata already maps negative sizes to null, so
        // only 0 reaches EMPTY_IMAGE.
        val sizeBytes = metadata.sizeBytes
        if (sizeBytes != null) {
            if (sizeBytes <= 0L) {
                throw PickerValidationException(
                    code = "EMPTY_IMAGE",
                    message = "فایل تصویر خالی یا نامعتبر است.",
                )
            }
            // The limit is inclusive: 41943040 bytes passes and 41943041 fails.
            if (sizeBytes > MAX_SOURCE_IMAGE_BYTES) {
                throw PickerValidationException(
                    code = "IMAGE_TOO_LARGE",
                    message = "حجم تصویر بیشتر از 40 مگابایت است.",
                )
            }
        }

        return PickedImage(
            uri = uri,
            displayName = metadata.displayName,
            mimeType = mimeType,
            sizeBytes = metadata.sizeBytes,
        )
    }

    // Detects JPEG, PNG and WEBP from the file's magic bytes.
    private fun detectMimeType(uri: Uri, context: Context): String? {
        // A single read call fills at most 16 bytes and may return fewer; a null stream yields -1,
        // which matches no branch and gives null.
        val header = ByteArray(16)
        val read = try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                input.read(header)
            } ?: -1
        } catch (throwable: SecurityException) {
            // Converted so the caller reports IMAGE_ACCESS_DENIED rather than the generic read
            // failure.
            throw PickerValidationException(
                code = "IMAGE_ACCESS_DENIED",
                message = "تصویر انتخاب شده قابل خواندن نیست. دوباره انتخاب کنید.",
                cause = throwable,
            )
        }

        return when {
            read >= 3 &&
                header[0] == 0xFF.toByte() &&
                header[1] == 0xD8.toByte() &&
                header[2] == 0xFF.toByte() -> "image/jpeg"

            read >= 8 &&
                header[0] == 0x89.toByte() &&
                header[1] == 0x50.toByte() &&
                header[2] == 0x4E.toByte() &&
                header[3] == 0x47.toByte() &&
                header[4] == 0x0D.toByte() &&
                header[5] == 0x0A.toByte() &&
                header[6] == 0x1A.toByte() &&
                header[7] == 0x0A.toByte() -> "image/png"

            // Bytes 4 to 7 are skipped because they hold the RIFF chunk size.
            read >= 12 &&
                String(header.copyOfRange(0, 4), Charsets.UTF_8) == "RIFF" &&
                String(header.copyOfRange(8, 12), Charsets.UTF_8) == "WEBP" -> "image/webp"

            else -> null
        }
    }

    /**
     * Reads the display name and size from the provider; a missing column or a null value leaves
     * that field unknown.
     */
    private fun queryMetadata(uri: Uri, context: Context): ImageMetadata {
        var cursor: Cursor? = null
        return try {
            cursor = context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                null,
                null,
                null,
            )

            // A missing cursor or an empty result gives all-unknown metadata instead of an error,
            // and the early return still runs the finally block that closes the cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return ImageMetadata(displayName = null, sizeBytes = null)
            }

            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)

            val displayName = if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                // A name that is blank after trimming is treated as absent.
                cursor.getString(nameIndex)?.trim()?.takeIf { it.isNotEmpty() }
            } else {
                null
            }

            val sizeBytes = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                // A negative size becomes null, so the size checks in loadPickedImage are skipped.
                cursor.getLong(sizeIndex).takeIf { it >= 0L }
            } else {
                null
            }

            ImageMetadata(displayName = displayName, sizeBytes = sizeBytes)
        } catch (throwable: SecurityException) {
            // Converted so that the access-denied code reaches the listener instead of
            // IMAGE_READ_FAILED.
            throw PickerValidationException(
                code = "IMAGE_ACCESS_DENIED",
                message = "دسترسی موقت به تصویر انتخاب شده از بین رفته است. دوباره انتخاب کنید.",
                cause = throwable,
            )
        } finally {
            cursor?.close()
        }
    }

    /**
     * Both conditions matter: close bumps the id and also sets closed.
     */
    private fun isCurrentSelection(selectionId: Long): Boolean =
        !closed && currentSelectionId == selectionId

    /**
     * Runs inline when already on the main thread, so a main-thread call to launch or close
     * completes before it returns; otherwise the action is queued.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    private data class ImageMetadata(
        val displayName: String?,
        val sizeBytes: Long?,
    )

    private sealed interface PickerResult {
        data class Success(val image: PickedImage) : PickerResult
        data class Failure(val error: ImagePickerError) : PickerResult
    }

    /**
     * Carries the error code that the worker copies into ImagePickerError.
     */
    private class PickerValidationException(
        val code: String,
        override val message: String,
        cause: Throwable? = null,
    ) : Exception(message, cause)

    companion object {
        private const val TAG = "IMAGE_PICKER"

        /**
         * Equals 40 × 1024 × 1024 bytes.
         */
        private const val MAX_SOURCE_IMAGE_BYTES = 41943040L

        /**
         * Public, and it includes image/jpg, which only the declared type can supply.
         */
        val SUPPORTED_MIME_TYPES: Set<String> = setOf(
            "image/jpeg",
            "image/jpg",
            "image/png",
            "image/webp",
        )
    }
}
