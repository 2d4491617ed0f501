/*
 * Runs an undelivered-element handler and gathers what it throws. The catching variant wraps the
 * failure or attaches it to an accumulated exception, and callUndeliveredElement reports any
 * resulting exception to the context's handler.
 */
package app.coroutines.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException

fun <E> callUndeliveredElement(
    onUndeliveredElement: Function1<E, Unit>,
    element: E,
    context: CoroutineContext
) {
    callUndeliveredElementCatching(onUndeliveredElement, element, null)?.let {
        handleCoroutineException(context, it)
    }
}

fun <E> callUndeliveredElementCatching(
    onUndeliveredElement: Function1<E, Unit>,
    element: E,
    undeliveredElement: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        onUndeliveredElement.invoke(element)
    } catch (ex: Throwable) {
        // A fresh wrapper is made when nothing is accumulated or the throw is the existing cause;
        // otherwise it is added as suppressed.
        if (undeliveredElement == null || undeliveredElement.cause === ex) {
            return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        } else {
            undeliveredElement.addSuppressed(ex)
        }
    }
    return undeliveredElement
}
