// Stand-in for the transport runtime's transport context: the backend, its extras and priority.
package k1

import delivery.Urgency

class i_2(
    @JvmField val backendName: String?,
    @JvmField val extras: ByteArray?,
    @JvmField val priority: Urgency?
)
