// Stand-in for a task runner: where tasks of one type run.
package tasks

interface TaskQueue
