// Stand-in for obfuscated androidx helpers gathered under one name: e logs a warning (the
// transport runtime's Logging), a/b/c are the saved-state
// creation-extras keys and b(model, registry, lifecycle) re-attaches a model's saved state.
package androidx.lifecycle

import android.os.Bundle
import android.util.Log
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

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any?) {
        Log.w("TRuntime.$tag", String.format(format, *args))
    }
}
