// Stand-in for AppCompat's base activity: a ComponentActivity that is its own saved-state owner
// and compat delegate (no AppCompat here).
package core

import androidx.savedstate.SavedStateRegistryOwner
import androidx.activity.ComponentActivity

open class CoreActivity : ComponentActivity() {
    val savedStateRegistryController: SavedStateRegistryOwner
        get() = this

    fun getCompatDelegate(): Any = this
}
