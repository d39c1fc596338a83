// Stand-in for kotlinx.coroutines.internal.ArrayQueue (gone from kotlinx-coroutines 1.7 on, with
// private fields before): a ring buffer whose array `a`, head `b` and tail `c` are public so that
// app.scheduler.TaskLoop can manage them.
package kotlinx.coroutines.internal

class ArrayQueue<T : Any> {
    @JvmField
    var a: Array<Any?> = arrayOfNulls(16)

    @JvmField
    var b: Int = 0

    @JvmField
    var c: Int = 0
}
