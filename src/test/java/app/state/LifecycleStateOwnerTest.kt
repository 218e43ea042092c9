/*
 * Checks LifecycleStateOwner, which lends a fragment's context and arguments to a lifecycle, a
 * saved-state registry and a view-model store. The lifecycle and registry are made on first access
 * and then reused. Handling an event before that throws, and the saved state must be restored
 * before ON_CREATE. The default creation extras name the application, the fragment as registry
 * owner, the owner as store owner, and the fragment's arguments once set.
 */
package app.state

import android.content.ContextWrapper
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewmodel.ExposedViewModelStore

@RunWith(RobolectricTestRunner::class)
class LifecycleStateOwnerTest {
    @Test
    fun lifecycleAndSavedStateAreMadeOnceAndExtrasNameTheOwner() {
        val app = RuntimeEnvironment.getApplication()
        val fragment = Fragment(app)
        val owner = LifecycleStateOwner(fragment, ExposedViewModelStore())
        // Before lifecycle is first read there is no lifecycle to move, so handling an event
        // throws.
        assertThrows(NullPointerException::class.java) { owner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE) }
        val lifecycle = owner.lifecycle
        val registry = owner.savedStateRegistry
        assertSame(owner.backingViewModelStore, owner.viewModelStore)
        assertSame(lifecycle, owner.lifecycle)
        assertSame(registry, owner.savedStateRegistry)
        // The fragment restores the saved state before ON_CREATE, as Fragment does for its view's owner.
        owner.savedStateController!!.performRestore(null)
        owner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        assertEquals(Lifecycle.State.CREATED, lifecycle.currentState)

        val extras = owner.getDefaultViewModelCreationExtras()
        assertSame(app, extras[APPLICATION_KEY])
        assertSame(fragment, extras[SAVED_STATE_REGISTRY_OWNER_KEY])
        assertSame(owner, extras[VIEW_MODEL_STORE_OWNER_KEY])
        assertNull(extras[DEFAULT_ARGS_KEY])
        fragment.arguments = Bundle()
        // Arguments are read on each call, so setting them later shows up in new extras.
        assertSame(fragment.arguments, owner.getDefaultViewModelCreationExtras()[DEFAULT_ARGS_KEY])
        // Without an Application behind the context, the application extra is left out.
        val detached = object : ContextWrapper(app) {
            override fun getApplicationContext() = ContextWrapper(null)
        }
        assertNull(LifecycleStateOwner(Fragment(detached), ExposedViewModelStore()).getDefaultViewModelCreationExtras()[APPLICATION_KEY])
    }
}
