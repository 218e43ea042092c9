/*
 * Copies a collection into an array by walking its iterator, not by trusting size, so a collection
 * that changes mid-copy yields exactly the elements seen. The array grows when more elements
 * arrive and is trimmed when fewer do. The second form follows the java.util toArray(T[]) rule of
 * filling the caller's array when it is big enough.
 */
@file:JvmName("CollectionToArray")

package c4

import java.util.Arrays

/**
 * Shared result for empty collections, so they allocate nothing.
 */
@JvmField
val EMPTY: Array<Any?> = arrayOfNulls(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    var result = EMPTY
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            result = arrayOfNulls(size)
            var i = 0
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                // The array is full, so stop if the iterator is done or grow it; e.g. next = 4
                // gives (4*3+1) ushr 1 = 6 slots.
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grow by about 1.5x; cap just below Int.MAX_VALUE
                    var newSize = next * 3 + 1 ushr 1
                    // This holds only once next*3+1 overflows Int; past the cap no larger array
                    // can be made.
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // There were fewer elements than size promised, so the array is trimmed to the
                    // count actually read.
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }
    }
    return result
}

fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var i = 0
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result: Array<Any?>
            // The caller's array is reused when it fits; otherwise a new array of the same element
            // type is made.
            if (size <= array.size) {
                result = array
            } else {
                @Suppress("UNCHECKED_CAST")
                result = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // Grow by about 1.5x; cap just below Int.MAX_VALUE
                    var newSize = next * 3 + 1 ushr 1
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // Caller's array was big enough: null-terminate after the last element
                        array[next] = null
                        return array
                    }
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }
        // Reached when size was nonzero but the iterator yielded nothing, which is handled like an
        // empty collection.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
