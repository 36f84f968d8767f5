package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext

// Operators

/**
 * Operator that produces downstream flow with the desired context and buffer.
 * Used as a base class for operators that collect the upstream flow via [flowCollect].
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    override fun toString(): String = "$flow -> ${super.toString()}"

    /**
     * Every upstream emission is sent into the producer scope's channel.
     */
    final override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    /**
     * Differs from `collect` because we already in an appropriate [CoroutineDispatcher].
     */
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    // Optimizations for collecting from already running dispatcher
    override suspend fun collect(collector: FlowCollector<T>) {
        // Optimize the case of undefined channel capacity
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // If the downstream collector was already running in the resulting context, then
            // there is no need to switch the upstream flow to another context
            val collectContext = coroutineContext
            // Layers the operator's context over the collector's context; elements from the
            // operator's context take precedence.
            val newContext = collectContext.newCoroutineContext(context)
            // An unchanged context means the upstream can be collected directly in the caller's
            // coroutine, with no channel or context switch.
            if (newContext == collectContext) {
                return flowCollect(collector)
            }
            // if the dispatcher of the downstream collector was the same but with different name
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // inject the name and go
                val coroutineContext = currentCoroutineContext()
                // These two collectors are passed through unwrapped; every other collector is
                // wrapped together with the current coroutine context.
                val safeCollector = if (collector is SendingCollector || collector is NopCollector)
                    collector else UndispatchedContextCollector(collector, coroutineContext)
                // Only non-interceptor elements differ, such as the name, so the context is
                // switched without dispatching to another thread.
                return withContextUndispatched(newContext, safeCollector) {
                    flowCollect(it)
                }
            }
        }
        // Slow path otherwise
        super.collect(collector)
    }
}
