// Stand-in for SavedStateViewModelFactory with its owner's parts open: lifecycle is its
// lifecycle, savedStateRegistry its saved-state registry (both null without an owner); models are
// made by the real factory.
package viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

class ExposedSavedStateViewModelFactory(application: Application?, owner: SavedStateRegistryOwner?, defaultArgs: Bundle?) :
    ViewModelProvider.OnRequeryFactory(), ViewModelFactory {
    @JvmField
    val lifecycle: Lifecycle? = owner?.lifecycle

    @JvmField
    val savedStateRegistry: SavedStateRegistry? = owner?.savedStateRegistry

    private val factory =
        if (owner == null) SavedStateViewModelFactory() else SavedStateViewModelFactory(application, owner, defaultArgs)

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = factory.create(modelClass, extras)
}
