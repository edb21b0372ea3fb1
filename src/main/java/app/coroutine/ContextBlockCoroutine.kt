/*
 * Runs a receiver-bound suspend block as a hand-built continuation under the given context,
 * stepping label from 0 through 1 to 2 so that each resumption advances it once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Same as [SuspendBlockCoroutine], for a completion that carries its own [CoroutineContext].
 */
@Suppress("UNCHECKED_CAST")
internal class ContextBlockCoroutine<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: suspend R.() -> T,
    private val receiver: R,
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure delivered at the start is rethrown here, so the block never runs in
                // that case.
                result.getOrThrow()
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this as Continuation<T>)
            }
            // Reached when the block suspended and was later resumed; its result is passed on to
            // completion.
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
