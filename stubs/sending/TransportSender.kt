// Stand-in for the transport runtime's transport: a named sender for one backend, encoding and
// transformer.
package sending

import delivery.PayloadEncoding
import transforms.PayloadTransformer
import transport.EventSink

class TransportSender {
    var target: k1.i_2? = null
    var name: String? = null
    var encoding: PayloadEncoding? = null
    var transformer: PayloadTransformer? = null
    var sink: EventSink? = null
}
