// Stand-in for the transport scheduler's per-priority config: delay, longest delay and flags.
package scheduling

class DelayConfig(
    @JvmField val delta: Long?,
    @JvmField val maxAllowedDelay: Long?,
    @JvmField val flags: Set<*>?
)
