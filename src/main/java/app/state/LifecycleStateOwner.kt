/*
 * Gives a Fragment its own lifecycle, saved-state registry and view-model store, and exposes them
 * through the standard AndroidX owner interfaces. The registry and the saved-state controller are
 * created together on the first call to any of the three getters, through ensureInitialized. The
 * view-model store is supplied by the caller and is returned unchanged. handleLifecycleEvent
 * dereferences the registry directly, so a getter or ensureInitialized must run before it. The
 * default creation extras name the fragment as the saved-state owner and this object as the
 * view-model-store owner.
 */
package app.state

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import viewmodel.ExposedViewModelStore
import viewmodel.HasDefaultCreationExtras

class LifecycleStateOwner(
    val owner: Fragment,
    val backingViewModelStore: ExposedViewModelStore,
) : HasDefaultCreationExtras, SavedStateRegistryOwner, ViewModelStoreOwner {
    /**
     * Stays null until ensureInitialized runs. Once it is set, savedStateController is set too,
     * because both are assigned in the same branch.
     */
    var lifecycleRegistry: LifecycleRegistry? = null
    var savedStateController: SavedStateRegistryController? = null

    fun ensureInitialized() {
        // Creation is lazy and happens once. The controller's performAttach() runs right after it
        // is created, before any getter returns.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = LifecycleRegistry(this)
            savedStateController = SavedStateRegistryController.create(this)
            savedStateController!!.performAttach()
        }
    }

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        // Throws NullPointerException if nothing has called ensureInitialized yet.
        lifecycleRegistry!!.handleLifecycleEvent(event)
    }

    override val viewModelStore: ExposedViewModelStore
        get() {
            ensureInitialized()
            return backingViewModelStore
        }

    override val lifecycle: LifecycleRegistry
        get() {
            ensureInitialized()
            return lifecycleRegistry!!
        }

    /**
     * Walks the ContextWrapper chain, starting from the application context, until it finds an
     * Application. If the chain reaches a context that is not a wrapper, APPLICATION_KEY is left
     * out. requireContext throws when the fragment is not attached.
     */
    override fun getDefaultViewModelCreationExtras(): MutableCreationExtras {
        var application: Application? = null
        var applicationContext: Context? = owner.requireContext().applicationContext
        while (applicationContext is ContextWrapper) {
            if (applicationContext is Application) {
                application = applicationContext
                break
            }
            applicationContext = applicationContext.baseContext
        }
        val extras = MutableCreationExtras()
        if (application != null) {
            extras.set(AndroidViewModelFactory.APPLICATION_KEY, application)
        }
        // The saved-state owner is the fragment and not this object, so a SavedStateHandle is
        // backed by the fragment's registry while the view model is kept in backingViewModelStore.
        extras.set(SAVED_STATE_REGISTRY_OWNER_KEY, owner)
        extras.set(VIEW_MODEL_STORE_OWNER_KEY, this)
        val args = owner.arguments
        if (args != null) {
            // Fragment arguments become the default arguments only when the fragment has any.
            extras.set(DEFAULT_ARGS_KEY, args)
        }
        return extras
    }

    override val savedStateRegistry: SavedStateRegistry
        get() {
            ensureInitialized()
            return savedStateController!!.savedStateRegistry
        }
}
