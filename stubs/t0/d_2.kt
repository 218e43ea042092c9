// Stand-in for the obfuscated SavedStateRegistry.
package t0

typealias d_2 = androidx.savedstate.SavedStateRegistry
