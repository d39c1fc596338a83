/*
 * Runs queued tasks in FIFO order from a kotlinx ArrayQueue ring buffer, and tracks a weighted use
 * count that decides when shutdown runs. enqueue stores at the tail and grows the array when full;
 * processNextTask runs one task per call.
 */
package app.scheduler

import kotlinx.coroutines.internal.ArrayQueue

abstract class TaskLoop : Scheduler() {
    var queue: ArrayQueue<Task<*>>? = null
    var useCount = 0L
    var shutdownRequested = false

    /**
     * The queue is created on first use; the index mask assumes a power-of-two array length, which
     * doubling keeps.
     */
    fun enqueue(task: Task<*>) {
        var queue = this.queue
        if (queue == null) {
            queue = ArrayQueue()
            this.queue = queue
        }
        // Ring buffer: store at the tail and double the array once tail meets head
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        val nextTail = (elements.size - 1) and (tail + 1)
        queue.tail = nextTail
        val head = queue.head
        if (nextTail == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            // Example with 4 slots and head 2: old slots 2..3 go to 0..1 and old slots 0..1 go to
            // 2..3, so the grown array is in order with head 0 and tail 4.
            elements.copyInto(grown, startIndex = head)
            val current = queue.elements
            val currentHead = queue.head
            current.copyInto(grown, destinationOffset = current.size - currentHead, endIndex = currentHead)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    /**
     * Returns false when there is no queue or it is empty; the slot is nulled so the array does
     * not keep the task after it runs.
     */
    fun processNextTask(): Boolean {
        val queue = this.queue ?: return false
        val head = queue.head
        var next: Task<*>? = null
        if (head != queue.tail) {
            val elements = queue.elements
            val element = elements[head]
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            next = element as Task<*>
        }
        val nextTask = next ?: return false
        nextTask.run()
        return true
    }

    // Flagged uses weigh 2^32, all others 1
    fun useCountDelta(hasUserReference: Boolean):Long{
        return if(hasUserReference) 1L shl 32 else 1
    }

    /**
     * Any unflagged use marks the loop for shutdown, which decrementUseCount carries out once the
     * count falls to zero or below.
     */
    fun incrementUseCount(hasUserReference: Boolean){
        useCount += useCountDelta(hasUserReference)
        if(!hasUserReference){
            shutdownRequested = true
        }
    }


    fun decrementUseCount(releasedByUser: Boolean) {
        useCount -= useCountDelta(releasedByUser)
        if(useCount > 0){
            return
        }
        if(shutdownRequested){
            shutdown()
        }

    }

    open fun shutdown() {

    }

    /**
     * True while the count is at least 2^32: one flagged plus 3 unflagged uses give 2^32 + 3,
     * which is active, while 3 unflagged alone give 3.
     */
    fun isActive(): Boolean {
        return useCount >= useCountDelta(true)
    }

}
