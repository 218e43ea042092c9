// Stand-in for the obfuscated SavedStateViewModelFactory: d is its lifecycle, e its saved-state
// registry (both null without an owner); models are made by the real factory.
package androidx.lifecycle

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

class T_2(application: Application?, owner: SavedStateRegistryOwner?, defaultArgs: Bundle?) : Y_2(), X_2 {
    @JvmField
    val d: Lifecycle? = owner?.lifecycle

    @JvmField
    val e: SavedStateRegistry? = owner?.savedStateRegistry

    private val factory =
        if (owner == null) SavedStateViewModelFactory() else SavedStateViewModelFactory(application, owner, defaultArgs)

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = factory.create(modelClass, extras)
}
