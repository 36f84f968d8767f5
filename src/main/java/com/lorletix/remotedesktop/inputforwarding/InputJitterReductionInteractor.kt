package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import android.view.MotionEvent
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import kotlin.math.sqrt

private const val TAG = "InputJitterReductionInteractor"

/**
 * This is the largest distance from the down position, in event coordinates, that is still snapped
 * back to it.
 */
private const val JITTER_THRESHOLD = 20f

/** Packs x into the high and y into the low 32 bits. */
private fun packXY(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

/**
 * Reads back the high 32 bits exactly as packXY wrote them.
 */
private fun unpackX(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

/**
 * The mask keeps only the low 32 bits, so the sign-extended high half of y is dropped.
 */
private fun unpackY(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())

private fun distanceTo(position: Long, other: Long): Float {
    val dx = unpackX(position) - unpackX(other)
    val dy = unpackY(position) - unpackY(other)
    // Squares are summed as Double. For example, points 3 and 4 apart on each axis give 5.
    return sqrt((dx * dx).toDouble() + (dy * dy).toDouble()).toFloat()
}

/**
 * This class is used to process all the input motion events to reduce jitters. It is only going to
 * support: 1. Controllers, 2. Styluses.
 */
@ScopedOn(Application::class)
class InputJitterReductionInteractor @Inject constructor() {

    /**
     * 0 means no down is in progress, so a down whose eventTime is 0 is treated as if none were
     * recorded.
     */
    private var lastDownTimeStamp = 0L
    private var lastDownPosition = packXY(0f, 0f)
    private var movedTooMuch = false

    /**
     * The motion events are dispatched from native and down->move|cancel->up are guaranteed to be
     * serial, and we could not assume there is always move event during the stream. As result, we
     * need to ensure:
     * 1. when moved too much, we passthrough all the events as normal.
     * 2. We need to setLocation of MotionEvent to previous down position if movement is less than
     *    threshold, but obviously we cannot just block whole stream from append event if some
     *    middle move event shows movement more than threshold.
     * 3. We need to ensure both ACTION_UP and ACTION_CANCEL have down->up (canceled) events
     *    processed fully.
     *
     * So let's just reset all the states after the last down->moves become canceled/up.
     *
     * Note: we are doing jitter reduction with no consideration for multiple downs; a repeated
     * ACTION_DOWN is only logged and otherwise ignored.
     *
     * TODO: support multi-touch.
     */
    fun filterJitters(motionEvent: MotionEvent) {
        if (motionEvent.isController() || motionEvent.isStylus()) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Only the first down of a gesture sets the anchor; later downs before up or
                    // cancel keep it.
                    if (lastDownTimeStamp == 0L) {
                      lastDownTimeStamp = motionEvent.eventTime
                      lastDownPosition = packXY(motionEvent.x, motionEvent.y)
                    } else {
                      BLog.d(TAG, "[Jitters] Multi-touch not supported yet.")
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (lastDownTimeStamp != 0L) {
                        // Recomputed on every move, so a later move back within range clears the
                        // flag and snaps again. For example, down (0,0) and move (12,16) gives 20,
                        // which is not above the threshold, so the move is snapped.
                        movedTooMuch = distanceTo(packXY(motionEvent.x, motionEvent.y), lastDownPosition) > JITTER_THRESHOLD
                        if (!movedTooMuch) {
                            motionEvent.setLocation(unpackX(lastDownPosition), unpackY(lastDownPosition))
                        }
                    }
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Snaps only if the last move stayed in range or there was no move.
                    if (!movedTooMuch && lastDownTimeStamp != 0L) {
                        motionEvent.setLocation(unpackX(lastDownPosition), unpackY(lastDownPosition))
                    }
                    // Runs even without a recorded down, so a stray up or cancel also clears
                    // state.
                    reset()
                }
            }
        }
    }

    /** Reset all the states */
    private fun reset() {
        lastDownTimeStamp = 0L
        lastDownPosition = packXY(0f, 0f)
        movedTooMuch = false
    }
}
