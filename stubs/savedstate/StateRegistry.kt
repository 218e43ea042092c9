// Stand-in for androidx.savedstate's obfuscated SavedStateRegistry handle: registerProvider is
// registerSavedStateProvider of the registry it wraps.
package savedstate

import androidx.savedstate.SavedStateRegistry

class StateRegistry(private val registry: SavedStateRegistry) {
    fun registerProvider(key: String, provider: StateProvider) = registry.registerSavedStateProvider(key, provider)
}
