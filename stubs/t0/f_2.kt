// Stand-in for the obfuscated SavedStateRegistryOwner: a() is its registry, g() its lifecycle.
package t0

import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

interface f_2 : SavedStateRegistryOwner {
    fun a(): d_2

    fun g(): Lifecycle

    override val savedStateRegistry: SavedStateRegistry
        get() = a()

    override val lifecycle: Lifecycle
        get() = g()
}
