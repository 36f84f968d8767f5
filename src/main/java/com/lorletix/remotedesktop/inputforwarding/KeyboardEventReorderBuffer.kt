package com.lorletix.remotedesktop.inputforwarding

import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "KeyboardEventReorderBuffer"

// Minimal window - only needs to catch occasional reordering
private const val KEYBOARD_REORDER_WINDOW_MS = 20L

/**
 * Buffers keyboard events to handle out-of-order delivery.
 *
 * In-sequence events are processed immediately; events are only buffered once one arrives out of
 * sequence, and the buffer is flushed in timestamp order after a short reorder window.
 */
class KeyboardEventReorderBuffer(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val onProcessEvent: (PCKeyboardEvent) -> Unit
) {

    // Keyboard event buffering
    private val buffer = mutableListOf<PCKeyboardEvent>()
    /**
     * Before any event this is 0, so the first event with a non-negative timestamp takes the fast
     * path.
     */
    private var lastTimestamp: Long = 0L
    private var flushJob: Job? = null

    // Metrics
    private var totalEvents: Int = 0
    private var outOfSequenceEvents: Int = 0

    fun getLastTimestamp(): Long {
        return lastTimestamp
    }

    fun getTotalEvents(): Int {
        return totalEvents
    }

    fun getOutOfSequenceEvents(): Int {
        return outOfSequenceEvents
    }

    /**
     * Submit a keyboard event for processing.
     * Fast path for in-sequence events, buffered path for out-of-sequence events.
     */
    fun submit(event: PCKeyboardEvent) {
        // All state is guarded by the buffer's monitor, which the flush coroutine shares.
        synchronized(buffer) {
            totalEvents++
            when {
                // Fast path - in sequence and not already buffering
                event.timestamp >= lastTimestamp && buffer.isEmpty() -> {
                    // Equal timestamps count as in sequence.
                    processEvent(event)
                }

                // Out of sequence - buffer it
                else -> {
                    // While anything is buffered, every new event is buffered too, even an
                    // in-order one, so the flush sort decides the whole order.
                    outOfSequenceEvents++
                    BLog.d(TAG, "Buffering keyboard event for reorder, timestamp=${event.timestamp} lastTimestamp=$lastTimestamp buffered=${buffer.size}" +
                    " percent out of sequence: ${outOfSequenceEvents.toFloat() / totalEvents}")
                    buffer.add(event)

                    // Schedule flush if not already scheduled
                    if (flushJob?.isActive != true) {
                        // Only one flush is pending at a time. The window starts at the first
                        // buffered event and later arrivals do not extend it.
                        flushJob = coroutineScope.launch(dispatcher) {
                            delay(KEYBOARD_REORDER_WINDOW_MS)
                            // If reset runs first, the buffer is empty and the flush does nothing.
                            synchronized(buffer) {
                                flushBuffer()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clear any pending events and stop buffering.
     */
    fun reset() {
        synchronized(buffer) {
            lastTimestamp = 0L
            totalEvents = 0
            outOfSequenceEvents = 0
            buffer.clear()
            // Buffered events are discarded, never passed to onProcessEvent.
            flushJob?.cancel()
            flushJob = null
        }
    }

    private fun processEvent(event: PCKeyboardEvent) {
        // After a flush this holds the largest buffered timestamp, which can be lower than its
        // value before buffering began.
        lastTimestamp = event.timestamp
        onProcessEvent(event)
    }

    private fun flushBuffer() {
        if (buffer.isEmpty()) return

        // Sort by timestamp to ensure correct order
        if (buffer.size > 1) {
            // sortBy is stable, so equal timestamps keep their arrival order.
            buffer.sortBy { it.timestamp }
        }

        BLog.d(TAG, "Flushing ${buffer.size} buffered keyboard events")

        // Process all buffered events in order
        for (bufferedEvent in buffer) {
            processEvent(bufferedEvent)
        }

        buffer.clear()
    }
}
