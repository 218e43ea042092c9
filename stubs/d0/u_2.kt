// Stand-in for the obfuscated Fragment: M() is its context (requireContext), f its arguments; it
// owns its lifecycle and saved state.
package d0

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import t0.d_2
import t0.e_2
import t0.f_2

open class u_2(private val context: Context) : f_2 {
    @JvmField
    var f: Bundle? = null

    private val registry = androidx.lifecycle.u_2(this)
    private val savedState = e_2(this).apply { a() }

    fun M(): Context = context

    override fun g(): Lifecycle = registry

    override fun a(): d_2 = savedState.b
}
