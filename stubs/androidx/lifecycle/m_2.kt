// Stand-in for the obfuscated Lifecycle.Event.
package androidx.lifecycle

typealias m_2 = Lifecycle.Event
