package com.zalrobex.utils.async

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Future

/**
 * Runs [task] on the background pool with a weak reference to the receiver.
 */
fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AsyncContext(WeakReference(this))
    return BackgroundExecutor.submit { context.task() }
}

/**
 * Runs [f] with the receiver on the main thread: at once when already there, else posted. Returns
 * false, running nothing, once the receiver has been collected.
 */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(receiver) else Handler(Looper.getMainLooper()).post { f(receiver) }
    return true
}
