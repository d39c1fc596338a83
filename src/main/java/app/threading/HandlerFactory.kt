/*
 * Creates Handlers for a Looper, optionally asynchronous, and on first access of the object builds
 * a MainHandler on the main looper with an asynchronous handler.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-thread handler wrapper; a failure is swallowed
        runCatching {
            MainHandler(
                handler = createHandler(
                    looper = Looper.getMainLooper(),
                    async = true
                ),
                interceptor = null,
                shouldRunLoop = false
            )
        }.getOrNull()
    }

    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            // From API 28 the public static Handler.createAsync is looked up by reflection; its
            // messages are not held back by synchronization barriers, and a missing method throws
            // out of this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val createAsyncMethod = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                return createAsyncMethod.invoke(null, looper) as Handler
            } else {
                // Hidden async constructor; a plain handler is used when it is missing
                val constructor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.java
                    )
                } catch (e: NoSuchMethodException) {
                    return Handler(looper)
                }
                // Passes a null callback and async true; errors other than NoSuchMethodException,
                // such as a failed newInstance, reach the caller.
                return constructor.newInstance(looper, null, true)
            }
        } else {
            Handler(looper)
        }
    }
}
