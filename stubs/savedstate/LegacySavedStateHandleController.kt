// Stand-in for lifecycle's internal LegacySavedStateHandleController: attachHandleIfNeeded(model,
// registry, lifecycle) re-attaches a model's saved state (through the real factory's onRequery).
package savedstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

object LegacySavedStateHandleController {
    @JvmStatic
    fun attachHandleIfNeeded(viewModel: ViewModel, registry: SavedStateRegistry, lifecycle: Lifecycle) =
        SavedStateViewModelFactory(null, object : SavedStateRegistryOwner {
            override val lifecycle = lifecycle
            override val savedStateRegistry = registry
        }).onRequery(viewModel)
}
