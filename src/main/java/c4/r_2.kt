/*
 * Declares an empty singleton object with no members or state.
 */
package c4

object r_2
