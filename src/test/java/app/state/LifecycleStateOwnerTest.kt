package app.state

import android.content.ContextWrapper
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.P_2
import androidx.lifecycle.W_2
import androidx.lifecycle.a0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LifecycleStateOwnerTest {
    @Test
    fun lifecycleAndSavedStateAreMadeOnceAndExtrasNameTheOwner() {
        val app = RuntimeEnvironment.getApplication()
        val fragment = d0.u_2(app)
        val owner = LifecycleStateOwner(fragment, a0_2())
        assertThrows(NullPointerException::class.java) { owner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE) }
        val lifecycle = owner.g()
        val registry = owner.a()
        assertSame(owner.backingViewModelStore, owner.e())
        assertSame(lifecycle, owner.g())
        assertSame(registry, owner.a())
        owner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        assertEquals(Lifecycle.State.CREATED, lifecycle.currentState)

        val extras = owner.c()
        assertSame(app, extras[W_2.f])
        assertSame(fragment, extras[P_2.a])
        assertSame(owner, extras[P_2.b])
        assertNull(extras[P_2.c])
        fragment.f = Bundle()
        assertSame(fragment.f, owner.c()[P_2.c])
        // Without an Application behind the context, the application extra is left out.
        val detached = object : ContextWrapper(app) {
            override fun getApplicationContext() = ContextWrapper(null)
        }
        assertNull(LifecycleStateOwner(d0.u_2(detached), a0_2()).c()[W_2.f])
    }
}
