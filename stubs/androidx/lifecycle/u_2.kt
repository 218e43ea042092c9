// Stand-in for the obfuscated LifecycleRegistry: t(event) is handleLifecycleEvent.
package androidx.lifecycle

open class u_2(owner: LifecycleOwner) : LifecycleRegistry(owner) {
    fun t(event: m_2) = handleLifecycleEvent(event)
}
