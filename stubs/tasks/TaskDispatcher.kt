// Stand-in for a task executor: posts tasks by type and tells whether the caller is on its thread.
package tasks

interface TaskDispatcher {
    fun postTask(taskType: Int, runnable: Runnable)

    fun belongsToCurrentThread(): Boolean
}
