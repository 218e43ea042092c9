// Stand-in for the transport runtime's internal sender: takes each event a sender hands it.
package transport

import sending.TransportSender

fun interface EventSink {
    fun send(sender: TransportSender, payload: ByteArray)
}
