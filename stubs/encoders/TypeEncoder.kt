// Stand-in for an object encoder: writes a value's fields to a writer.
package encoders

import encoding.ObjectWriter

fun interface TypeEncoder<T> {
    fun encode(value: T, writer: ObjectWriter)
}
