// Stand-in for the transport runtime's transport: a named sender for one backend, encoding and
// transformer.
package sending

import app.events.TransportContext
import delivery.PayloadEncoding
import transforms.PayloadTransformer
import transport.EventSink

class TransportSender {
    var target: TransportContext? = null
    var name: String? = null
    var encoding: PayloadEncoding? = null
    var transformer: PayloadTransformer? = null
    var sink: EventSink? = null
}
