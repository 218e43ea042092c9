package app.events

import app.encoding.Encoding

/** An event's payload bytes and the encoding they are in. */
class EncodedPayload(val encoding: Encoding, val bytes: ByteArray)
