/*
 * Runs lambdas on one shared scheduled pool whose core size is twice the processor count (16 on 8
 * cores), returning a Future for each task.
 */
package com.zalrobex.utils.async

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

internal object BackgroundExecutor {

    var executor: ExecutorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2)

    fun <T> submit(task: () -> T): Future<T> {
        return executor.submit(Callable(task))
    }
}
