// Stand-in for the transport runtime's transformer: turns an event payload into bytes.
package transforms

fun interface PayloadTransformer {
    fun apply(payload: Any?): ByteArray
}
