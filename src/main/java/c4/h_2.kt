/*
 * Declares an empty singleton object with no members or state.
 */
package c4

object h_2
