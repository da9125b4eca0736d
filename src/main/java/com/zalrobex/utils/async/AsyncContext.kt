/*
 * Wraps a weak reference so the wrapped object can still be garbage-collected.
 */
package com.zalrobex.utils.async

import java.lang.ref.WeakReference

class AsyncContext<T: Any?>(val weakRef: WeakReference<T>)
