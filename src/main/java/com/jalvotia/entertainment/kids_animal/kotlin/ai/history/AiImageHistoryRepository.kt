/*
 * Keeps a local history of finished AI image edits. saveCompletedEdit creates or merges a database
 * row for a ready result, and a background download then copies the remote image into a private
 * folder and records its path and MIME type. All work runs on one IO coroutine scope whose
 * SupervisorJob stops one failed job from cancelling the others. activeDownloads is shared by
 * every launch, so each operation is fetched at most once at a time. delete and clearAll remove
 * files before rows.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai.history

import android.content.Context
import android.net.Uri
import android.util.Log
import com.jalvotia.entertainment.kids_animal.kotlin.ai.ImageEditStatus
import com.jalvotia.entertainment.kids_animal.kotlin.ai.ImageEditUpdate
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The constructor is private, so instances come only from getInstance.
 */
class AiImageHistoryRepository private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val dao = MainDatabase.getDatabase(appContext).getAiImageHistoryDao()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val httpClient = OkHttpClient()
    /**
     * Thread-safe set of operation ids now downloading, because downloads run concurrently on the
     * IO dispatcher.
     */
    private val activeDownloads = ConcurrentHashMap.newKeySet<Long>()
    /**
     * The folder is created on construction so downloads can write into it; the mkdirs result is
     * ignored.
     */
    private val historyDir = File(appContext.filesDir, "ai_image_history").apply { mkdirs() }

    companion object {
        @Volatile
        private var instance: AiImageHistoryRepository? = null
        private const val MAX_DISPLAY_TITLE_CHARS = 42
        /**
         * 55 MiB, which is 57,671,680 bytes, checked against both the declared length and the
         * running byte count.
         */
        private const val MAX_DOWNLOAD_BYTES = 55 * 1024 * 1024L
        /**
         * Used when both the new and the stored description are empty, and so it can also become
         * the title.
         */
        private const val FALLBACK_TITLE =
            "\u062a\u0635\u0648\u06cc\u0631 \u0633\u0627\u062e\u062a\u0647 \u0634\u062f\u0647 \u0628\u0627 \u0647\u0648\u0634 \u0645\u0635\u0646\u0648\u0639\u06cc"
        private val allowedImageTypes = setOf("image/jpeg", "image/png", "image/webp")

        fun getInstance(context: Context): AiImageHistoryRepository {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside synchronized stops two threads from building two instances.
            instance?.let { return it }
            return synchronized(this) {
                instance ?: AiImageHistoryRepository(context).also { instance = it }
            }
        }
    }

    fun saveCompletedEdit(
        result: ImageEditUpdate,
        description: String,
        title: String? = null
    ) {
        val imageUrl = result.imageUrl?.trim().orEmpty()
        // Results that are not READY, or that have a blank URL, are dropped silently.
        if (result.status != ImageEditStatus.READY || imageUrl.isEmpty()) return

        scope.launch {
            try {
                // The existing row lets a repeat save keep its title, description, local file and
                // createdAt.
                val existing = dao.findByOperationId(result.operationId)
                // For example "  a\n  cat " becomes "a cat"; an empty result falls back to the
                // stored description, then to the fallback title.
                val cleanDescription = collapseWhitespace(description).ifEmpty {
                    existing?.description.orEmpty()
                }.ifEmpty { FALLBACK_TITLE }
                // A non-blank explicit title wins, otherwise an existing row keeps its title, and
                // a new row gets the truncated description.
                val displayTitle = title?.trim()?.takeIf { it.isNotEmpty() }
                    ?: if (existing != null) existing.title else truncateDescription(cleanDescription)

                val item = AiImageHistoryEntity(
                    operationId = result.operationId,
                    title = displayTitle,
                    description = cleanDescription,
                    remoteImageUrl = imageUrl,
                    localImagePath = existing?.localImagePath?.takeIf { File(it).let { f -> f.isFile && f.length() > 0L } },
                    mimeType = existing?.mimeType,
                    imageExpiresAtUtc = result.imageExpiresAtUtc,
                    createdAt = existing?.createdAt ?: System.currentTimeMillis(),
                    chargedAmount = result.chargedAmount.coerceAtLeast(0L),
                    balanceAfter = result.balance.coerceAtLeast(0L)
                )

                dao.upsert(item)
                // The download runs inside this same coroutine, so the log line follows the
                // download attempt.
                if (item.localImagePath == null) downloadAndAttach(item)
                Log.d("AI_IMAGE_HISTORY", "history saved operationId=${result.operationId}")
            } catch (t: Throwable) {
                Log.e("AI_IMAGE_HISTORY", "history save failed operationId=${result.operationId}", t)
            }
        }
    }

    fun delete(item: AiImageHistoryEntity) {
        scope.launch {
            // deleteHistoryFile ignores paths outside the history folder.
            deleteHistoryFile(item.localImagePath)
            dao.deleteByOperationId(item.operationId)
        }
    }

    fun clearAll() {
        scope.launch {
            // All rows are read first so their files can be removed before the rows go.
            dao.getAll().forEach { deleteHistoryFile(it.localImagePath) }
            dao.deleteAll()
        }
    }

    fun ensureLocalCopies(items: List<AiImageHistoryEntity>) {
        items.forEach { item ->
            val local = item.localImagePath?.let { File(it) }
            // A present, non-empty copy is skipped; every other item gets its own coroutine, and
            // duplicates are filtered in downloadAndAttach.
            if (local?.isFile == true && local.length() > 0L) return@forEach
            scope.launch { downloadAndAttach(item) }
        }
    }

    private suspend fun downloadAndAttach(item: AiImageHistoryEntity) {
        // add returns false while this id is already downloading; the finally block releases it on
        // every exit path.
        if (!activeDownloads.add(item.operationId)) return
        try {
            val uri = Uri.parse(item.remoteImageUrl)
            // Non-https URLs are skipped silently.
            if (!uri.scheme.equals("https", ignoreCase = true)) return

            val request = Request.Builder().url(item.remoteImageUrl).get().build()
            FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
                if (!response.isSuccessful) throw IOException("History image HTTP ${response.code}")
                val body = response.body ?: throw IOException("History image body is empty")
                // contentLength is -1 when unknown, so this catches only declared sizes, and the
                // read loop enforces the limit for the rest.
                if (body.contentLength() > MAX_DOWNLOAD_BYTES) throw IOException("History image is too large")

                val mimeType = resolveMimeType(
                    response.header("Content-Type"),
                    item.remoteImageUrl
                )
                val extension = extensionForMimeType(mimeType)
                // For example, id 7 with image/webp gives operation_7.webp.
                val outputFile = File(historyDir, "operation_${item.operationId}.$extension")
                // Writing to .part first means a partial download never carries the final name.
                val temp = File(outputFile.absolutePath + ".part")
                var total = 0L
                try {
                    body.byteStream().use { input ->
                        temp.outputStream().buffered().use { output ->
                            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                total += read
                                if (total > MAX_DOWNLOAD_BYTES) {
                                    throw IOException("History image is too large")
                                }
                                output.write(buffer, 0, read)
                            }
                        }
                    }
                    if (total <= 0L) throw IOException("History image is empty")
                    // If the rename fails, the code copies over any existing target and then
                    // deletes the temp file.
                    if (!temp.renameTo(outputFile)) {
                        temp.copyTo(outputFile, overwrite = true)
                        temp.delete()
                    }
                } catch (t: Throwable) {
                    temp.delete()
                    throw t
                }
                // The entry may have been deleted while the download was running.
                if (dao.findByOperationId(item.operationId) == null) {
                    outputFile.delete()
                    return
                }
                // Records the path and MIME type so later reads find the local copy.
                dao.updateLocalPath(item.operationId, outputFile.absolutePath, mimeType)
            }
        } catch (t: Throwable) {
            Log.w("AI_IMAGE_HISTORY", "history image download failed operationId=${item.operationId}", t)
        } finally {
            activeDownloads.remove(item.operationId)
        }
    }

    private fun deleteHistoryFile(path: String?) {
        if (path == null) return
        // runCatching swallows I/O and security errors from path resolution or deletion.
        runCatching {
            val file = File(path)
            // Only delete files that live inside the history directory.
            val root = historyDir.canonicalPath + File.separator
            // canonicalPath resolves ".." and links, and the trailing separator stops a sibling
            // such as ai_image_history2 from matching.
            if (file.canonicalPath.startsWith(root)) file.delete()
        }
    }

    private fun truncateDescription(description: String): String {
        if (description.length <= MAX_DISPLAY_TITLE_CHARS) return description
        // For example, a 50-character description becomes its first 42 characters, trailing spaces
        // trimmed, plus an ellipsis.
        return description.take(MAX_DISPLAY_TITLE_CHARS).trimEnd() + "\u2026"
    }

    private fun collapseWhitespace(value: String): String =
        Regex("\\s+").replace(value, " ").trim()

    private fun resolveMimeType(contentType: String?, source: String): String {
        // For example, "Image/PNG; charset=x" becomes "image/png".
        val normalized = contentType?.substringBefore(';')?.trim()?.lowercase(Locale.US)
        // Membership in the set implies the value is non-null, so !! cannot throw here.
        if (normalized in allowedImageTypes) return normalized!!
        // Otherwise the type is guessed from the URL's last path segment, and unknown endings
        // default to PNG.
        val path = Uri.parse(source).lastPathSegment.orEmpty().lowercase(Locale.US)
        return when {
            path.endsWith(".jpg") || path.endsWith(".jpeg") -> "image/jpeg"
            path.endsWith(".webp") -> "image/webp"
            else -> "image/png"
        }
    }

    /**
     * Any other type maps to png, matching resolveMimeType's default.
     */
    private fun extensionForMimeType(mimeType: String): String = when (mimeType) {
        "image/jpeg" -> "jpg"
        "image/webp" -> "webp"
        else -> "png"
    }
}
