// Stand-in for a provider registered with a host: the provider, asked in turn whether it handles.
package fragment

class ProviderEntry(@JvmField val provider: Provider) {
    fun interface Provider {
        fun handle(): Boolean
    }
}
