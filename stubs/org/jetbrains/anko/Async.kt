// Stand-in for the unserved library org.jetbrains.anko (anko-commons doAsync/uiThread), written from
// this project's callers only. It is not the upstream code.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The receiver of a [doAsync] task: a weak reference to the object that started it. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * Runs [task] on a background thread. An exception from it goes to [exceptionHandler] (on that
 * thread) when one is given, else it is logged; either way [Future.get] rethrows it.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return AnkoBackground.executor.submit(Callable {
        try {
            context.task()
        } catch (t: Throwable) {
            if (exceptionHandler != null) exceptionHandler(t) else Log.e("doAsync", "task failed", t)
            throw t
        }
    })
}

/**
 * Runs [f] with the referenced object on the main thread: at once when called there, else posted
 * to the main looper. Returns false, and does nothing, once the object has been collected.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(receiver)
    } else {
        AnkoBackground.mainHandler.post { f(receiver) }
    }
    return true
}

private object AnkoBackground {
    val executor: ExecutorService = Executors.newFixedThreadPool(
        maxOf(2, Runtime.getRuntime().availableProcessors())
    ) { runnable -> Thread(runnable, "anko-doAsync").apply { isDaemon = true } }

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
