// Stand-in for the Facebook SDK's request code offsets.
package fbinternal

typealias LoginType = U0.i_2
