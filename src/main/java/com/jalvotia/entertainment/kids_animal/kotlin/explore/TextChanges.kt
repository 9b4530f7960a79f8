/*
 * Passes the full text of an EditText to a callback after every edit, with a null Editable sent as
 * "". When the lifecycle owner reaches onDestroy, the watcher is removed, so the callback stops
 * firing after that.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Sends the text of [editText] to [onChange] on every change, until [owner] is destroyed. */
fun observeTextChanges(editText: EditText, owner: LifecycleOwner, onChange: (String) -> Unit) {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        // Only the after-change callback reports, so the text given is already the updated text.
        override fun afterTextChanged(s: Editable?) = onChange(s?.toString().orEmpty())
    }
    editText.addTextChangedListener(watcher)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = editText.removeTextChangedListener(watcher)
    })
}
