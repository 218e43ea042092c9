// Stand-in for the native task-runner bindings: with no native library here, a handle is the id
// of the thread its runner was bound to.
package J

object N {
    @JvmStatic
    fun bind(thread: Thread): Long = thread.id

    @JvmStatic
    fun MdFi6sVQ(handle: Long): Boolean? = handle == Thread.currentThread().id
}
