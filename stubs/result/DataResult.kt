// Stand-in for Play Games' AnnotatedData: a loaded value and whether it is stale (status 3).
package result

class DataResult(@JvmField val value: Any?, @JvmField val isStale: Boolean)
