// Stand-in for a task runner that takes tasks to run later on its own thread.
package tasks

interface PostingQueue : TaskQueue {
    fun post(task: Runnable)
}
