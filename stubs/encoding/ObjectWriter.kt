// Stand-in for a protobuf object encoder context: each field goes to the stream in wire format,
// a number as a varint, text, bytes and objects (through their registered encoders) by length.
package encoding

import encoders.EncodeException
import encoders.TypeEncoder
import java.io.ByteArrayOutputStream
import java.io.OutputStream

class ObjectWriter(
    private val stream: OutputStream,
    private val encoders: Map<*, *>,
    private val valueEncoders: Map<*, *>,
    private val fallback: TypeEncoder<Any?>?
) {
    /**
     * Zero numbers, false, and empty text or bytes are still written here, and valueEncoders is
     * never read. Firebase's protobuf encoder skips those default values and routes matching types
     * through their value encoders.
     */
    fun add(field: Int, value: Any?): ObjectWriter {
        when (value) {
            null -> {}
            is Boolean -> add(field, if (value) 1L else 0L)
            is Int -> add(field, value.toLong())
            is Long -> {
                writeVarint(field.toLong() shl 3)
                writeVarint(value)
            }
            is String -> add(field, value.toByteArray())
            is ByteArray -> {
                writeVarint((field.toLong() shl 3) or 2)
                writeVarint(value.size.toLong())
                stream.write(value)
            }
            else -> {
                val encoder = (encoders.get(value.javaClass) ?: fallback) as TypeEncoder<Any?>?
                    ?: throw EncodeException("No encoder for " + value.javaClass)
                val nested = ByteArrayOutputStream()
                encoder.encode(value, ObjectWriter(nested, encoders, valueEncoders, fallback))
                add(field, nested.toByteArray())
            }
        }
        return this
    }

    private fun writeVarint(value: Long) {
        var rest = value
        while (rest and 0x7fL.inv() != 0L) {
            stream.write(((rest and 0x7f) or 0x80).toInt())
            rest = rest ushr 7
        }
        stream.write(rest.toInt())
    }
}
