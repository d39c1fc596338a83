package app.scheduler

/**
 * A unit of work a TaskLoop queues and later runs.
 */
fun interface Task<T> {
    fun run(): T
}
