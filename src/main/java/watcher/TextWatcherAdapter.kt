/*
 * Adapts TextWatcher to one callback: the two earlier hooks do nothing, and afterTextChanged runs
 * the action once per change.
 */
package watcher

import android.text.Editable
import android.text.TextWatcher

/** Runs [action] after each change of the text. */
class TextWatcherAdapter(private val action: () -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = action()
}
