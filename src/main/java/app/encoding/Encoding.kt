package app.encoding

/** The name of a payload encoding. */
typealias Encoding = delivery.PayloadEncoding
