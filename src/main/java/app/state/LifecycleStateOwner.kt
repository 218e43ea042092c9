package app.state

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.P_2
import androidx.lifecycle.W_2
import androidx.lifecycle.a0_2
import androidx.lifecycle.b0_2
import androidx.lifecycle.i_2
import androidx.lifecycle.m_2
import androidx.lifecycle.u_2
import h0.b
import t0.d_2
import t0.e_2
import t0.f_2

class LifecycleStateOwner(
    val owner: d0.u_2,
    val backingViewModelStore: a0_2,
) : i_2, f_2, b0_2 {
    var lifecycleRegistry: u_2? = null
    var savedStateController: e_2? = null

    fun ensureInitialized() {
        // Creation is lazy and happens once. The controller's a() runs right after it is created,
        // before any getter returns.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = u_2(this)
            savedStateController = e_2(this)
            savedStateController!!.a()
        }
    }

    fun handleLifecycleEvent(event: m_2) {
        // This does not call ensureInitialized, so it throws NullPointerException if no getter has
        // run yet.
        lifecycleRegistry!!.t(event)
    }

    override fun e(): a0_2 {
        ensureInitialized()
        return backingViewModelStore
    }

    override fun g(): u_2 {
        ensureInitialized()
        return lifecycleRegistry!!
    }

    override fun c(): h0.d_2 {
        var application: Application? = null
        var applicationContext: Context? = owner.M().applicationContext
        // Unwraps base contexts until an Application is found; if none is found, the application
        // extra is left out.
        while (applicationContext is ContextWrapper) {
            if (applicationContext is Application) {
                application = applicationContext
                break
            }
            applicationContext = applicationContext.baseContext
        }
        val extras = h0.d_2(0)
        if (application != null) {
            extras.b(W_2.f, application)
        }
        extras.b(P_2.a, owner)
        extras.b(P_2.b, this)
        // The owner's arguments are added only when they are present.
        val args = owner.f
        if (args != null) {
            extras.b(P_2.c, args)
        }
        return extras
    }

    override fun a(): d_2 {
        ensureInitialized()
        return savedStateController!!.b
    }
}
