// Stand-in for AndroidX's Fragment (not here): requireContext() is its context, arguments its
// arguments; it owns its lifecycle and saved state.
package androidx.fragment.app

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

open class Fragment(private val context: Context) : SavedStateRegistryOwner {
    @JvmField
    var arguments: Bundle? = null

    private val registry = LifecycleRegistry(this)
    private val savedState = SavedStateRegistryController.create(this).apply {
        // Attaches the registry and restores it from no saved state, so the fragment can reach ON_CREATE.
        performAttach()
        performRestore(null)
    }

    fun requireContext(): Context = context

    override val lifecycle: Lifecycle
        get() = registry

    override val savedStateRegistry: SavedStateRegistry
        get() = savedState.savedStateRegistry
}
