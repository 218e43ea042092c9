// Stand-in for the obfuscated SavedStateRegistryController: a() attaches it, b is its registry.
package t0

import androidx.savedstate.SavedStateRegistryController

class e_2(owner: f_2) {
    private val controller = SavedStateRegistryController.create(owner)

    @JvmField
    val b: d_2 = controller.savedStateRegistry

    /** Attaches the registry and restores it from no saved state, so the owner can reach ON_CREATE. */
    fun a() {
        controller.performAttach()
        controller.performRestore(null)
    }
}
