// Stand-in for Play Games' data-or-conflict result: the loaded value, or the conflict in its place.
package outcome

class ResultPair(@JvmField val kind: Int, @JvmField val data: Any?, @JvmField val conflict: Any?)
