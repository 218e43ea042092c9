// Stand-in for the source of the platform InputContentInfo behind an input content info.
package content

interface ContentInfoSource {
    fun getInfo(): Any?
}
