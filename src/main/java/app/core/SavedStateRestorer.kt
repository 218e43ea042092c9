/*
 * Supplies a saved-state Bundle in one of two ways chosen by kind. Kind 0 wraps a HostActivity and
 * returns an empty bundle after calling getCompatDelegate on it. Kind 1 registers itself with the
 * registry under the Restarter key when built, and saves its LinkedHashSet of class names, in
 * insertion order, as an ArrayList under classes_to_restore.
 */
package app.core

import android.os.Bundle

import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistry.SavedStateProvider
import ui.HostActivity

class SavedStateRestorer : SavedStateProvider {
    @JvmField
    val kind: Int

    @JvmField
    val classes: Any?

    constructor(registry: SavedStateRegistry) {
        kind = 1
        classes = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: HostActivity?) {
        kind = 0
        classes = activity
    }

    override fun saveState(): Bundle {
        when (kind) {
            0 -> {
                val bundle = Bundle()
                (classes as CompatActivity).getCompatDelegate()
                return bundle
            }
            else -> {
                val bundle = Bundle()
                bundle.putStringArrayList(
                    "classes_to_restore",
                    ArrayList(classes as Set<String>)
                )
                return bundle
            }
        }
    }
}
