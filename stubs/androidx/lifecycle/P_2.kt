// Stand-in for obfuscated androidx helpers gathered under one name: a/b/c are the saved-state
// creation-extras keys and b(model, registry, lifecycle) re-attaches a model's saved state.
package androidx.lifecycle

import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

object P_2 {
    @JvmField
    val a: CreationExtras.Key<SavedStateRegistryOwner> = SAVED_STATE_REGISTRY_OWNER_KEY

    @JvmField
    val b: CreationExtras.Key<ViewModelStoreOwner> = VIEW_MODEL_STORE_OWNER_KEY

    @JvmField
    val c: CreationExtras.Key<Bundle> = DEFAULT_ARGS_KEY

    @JvmStatic
    fun b(viewModel: ViewModel, registry: SavedStateRegistry, lifecycle: Lifecycle) =
        SavedStateViewModelFactory(null, object : SavedStateRegistryOwner {
            override val lifecycle = lifecycle
            override val savedStateRegistry = registry
        }).onRequery(viewModel)
}
