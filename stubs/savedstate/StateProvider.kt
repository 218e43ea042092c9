// Stand-in for androidx.savedstate's obfuscated SavedStateProvider.
package savedstate

import androidx.savedstate.SavedStateRegistry

typealias StateProvider = SavedStateRegistry.SavedStateProvider
