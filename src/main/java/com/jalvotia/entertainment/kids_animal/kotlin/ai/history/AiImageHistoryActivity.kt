/*
 * Shows the stored AI image history as a list that follows the database. A single LiveData
 * observer drives the whole screen: each emission refreshes the adapter, switches between the list
 * and the empty view, updates the count text and passes the rows to the repository. Taps open an
 * image full screen, using the local file if it is usable and the remote URL otherwise. Delete and
 * clear only call the repository after a confirmation dialog, and the list on screen changes only
 * when the observer sees the new table contents.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai.history

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.databinding.ActivityAiImageHistoryBinding
import com.jalvotia.entertainment.kids_animal.kotlin.ai.FullScreenImageDialogFragment
import com.jalvotia.entertainment.kids_animal.kotlin.ai.setEdgeToEdgeStatusBar
import com.jalvotia.entertainment.kids_animal.kotlin.explore.getCompatColor
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.text.NumberFormat
import java.util.Locale

class AiImageHistoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAiImageHistoryBinding
    private lateinit var historyAdapter: AiImageHistoryAdapter
    private lateinit var repository: AiImageHistoryRepository
    /**
     * Formats the row count with the fa-IR locale's number style before it goes into the count
     * string.
     */
    private val numberFormat = NumberFormat.getNumberInstance(Locale("fa", "IR"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiImageHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setEdgeToEdgeStatusBar(getCompatColor(this, R.color.ai_edit_header_start))

        // Must be assigned before observeHistory, because the observer lambda calls repository on
        // every emission.
        repository = AiImageHistoryRepository.getInstance(applicationContext)
        // Creates the lateinit historyAdapter, which the observer and confirmClearAll both read,
        // so it must run before observeHistory.
        setupList()
        setupClickListeners()
        observeHistory()
    }

    private fun setupList() {
        historyAdapter = AiImageHistoryAdapter(
            onOpen = { openHistoryImage(it) },
            onDelete = { confirmDelete(it) }
        )
        binding.historyList.layoutManager = LinearLayoutManager(this)
        binding.historyList.adapter = historyAdapter
        binding.historyList.setHasFixedSize(true)
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener { finish() }
        binding.clearButton.setOnClickListener { confirmClearAll() }
    }

    private fun observeHistory() {
        MainDatabase.getDatabase(applicationContext).getAiImageHistoryDao().observeAll().observe(this) { items ->
            val list = items.orEmpty()
            // Passes a copy because ListAdapter ignores a list that is the same instance as the
            // one it already holds.
            historyAdapter.submitList(list.toList())
            val isEmpty = list.isEmpty()
            binding.historyList.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the button's space in the header when the list is
            // empty.
            binding.clearButton.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
            binding.countText.text = getString(R.string.ai_history_count, numberFormat.format(list.size))
            // Runs on every emission, including an empty list, with the rows exactly as submitted
            // to the adapter.
            repository.ensureLocalCopies(list)
        }
    }

    private fun openHistoryImage(item: AiImageHistoryEntity) {
        // Prefer a non-empty local copy, fall back to the remote URL
        val localImageUri = item.localImagePath
            ?.let(::File)
            ?.takeIf { it.isFile && it.length() > 0L }
            ?.let { Uri.fromFile(it).toString() }
        val imageUrl = localImageUri ?: item.remoteImageUrl?.takeIf { it.isNotBlank() }
        if (imageUrl == null) {
            Toast.makeText(this, R.string.ai_history_image_unavailable, Toast.LENGTH_LONG).show()
            return
        }
        FullScreenImageDialogFragment.show2(supportFragmentManager, imageUrl)
    }

    private fun confirmClearAll() {
        // Reads the adapter's last submitted list, so no dialog is shown when the observer last
        // saw no rows.
        if (historyAdapter.currentList.isEmpty()) return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.ai_history_clear_title)
            .setMessage(R.string.ai_history_clear_message)
            .setNegativeButton(R.string.ai_history_cancel, null)
            .setPositiveButton(R.string.ai_history_clear_action) { _, _ ->
                repository.clearAll()
            }
            .show()
    }

    /**
     * The item's row leaves the list through the observer after repository.delete, not through the
     * adapter directly.
     */
    private fun confirmDelete(item: AiImageHistoryEntity) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.ai_history_delete_title)
            .setMessage(R.string.ai_history_delete_message)
            .setNegativeButton(R.string.ai_history_cancel, null)
            .setPositiveButton(R.string.ai_history_delete) { _, _ ->
                repository.delete(item)
            }
            .show()
    }

    companion object {
        /**
         * Starts the screen from any Context with an explicit Intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AiImageHistoryActivity::class.java))
        }
    }
}
