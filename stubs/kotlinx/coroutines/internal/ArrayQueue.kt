// Stand-in for kotlinx.coroutines.internal.ArrayQueue (gone from kotlinx-coroutines 1.7 on, with
// private fields before): a ring buffer whose array, head and tail are public so that
// app.scheduler.TaskLoop can manage them.
package kotlinx.coroutines.internal

class ArrayQueue<T : Any> {
    @JvmField
    var elements: Array<Any?> = arrayOfNulls(16)

    @JvmField
    var head: Int = 0

    @JvmField
    var tail: Int = 0
}
