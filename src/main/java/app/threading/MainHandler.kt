package app.threading

import android.os.Handler

/**
 * Holds the main-thread handler HandlerFactory builds, with its optional interceptor and whether
 * it should run a loop.
 */
class MainHandler(val handler: Handler, val interceptor: Any?, val shouldRunLoop: Boolean)
