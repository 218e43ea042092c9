// Stand-in for obfuscated androidx helpers gathered under one name: h finds a child view by id
// (ViewBindings), e logs a warning (the transport runtime's Logging) and b(model, registry,
// lifecycle) re-attaches a model's saved state.
package androidx.lifecycle

import android.util.Log
import android.view.View
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

object P_2 {
    @JvmStatic
    fun b(viewModel: ViewModel, registry: SavedStateRegistry, lifecycle: Lifecycle) =
        SavedStateViewModelFactory(null, object : SavedStateRegistryOwner {
            override val lifecycle = lifecycle
            override val savedStateRegistry = registry
        }).onRequery(viewModel)

    @JvmStatic
    fun <T : View> h(view: View, id: Int): T? = view.findViewById(id)

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any?) {
        Log.w("TRuntime.$tag", String.format(format, *args))
    }
}
