package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import android.view.MotionEvent
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo

private const val TAG = "TrackpadInteractor"

@ScopedOn(Application::class)
class TrackpadInteractor
@Inject
constructor(
) {
    // Packed floats representing X / Y coordinates respectively
    private var lastDownPosition: Long = pack(0f, 0f)
    private var lastMovePosition: Long = pack(0f, 0f)

    // Interprets Mac trackpad scroll gestures: moves are rewritten into scroll events, everything else is absorbed.
    fun tryTrackpadEventInterpretation(sdkCursorEvent: SdkCursorEvent) {
        val motionEvent: MotionEvent = sdkCursorEvent.motionEvent
        // Only Mac servers get this treatment; on other OSes, or for events that are not trackpad
        // scrolls, the event passes through unchanged and is not absorbed.
        if (sdkCursorEvent.connectedServerOs == MrdsServerDeviceInfo.MAC) {
            if (motionEvent.isTrackpadScroll()) {
                when (motionEvent.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        BLog.d(TAG, "TrackpadInteractor: ACTION_DOWN: absorbing.")
                        // Both positions start at the down point, so the first MOVE's delta is
                        // measured from where the gesture began.
                        lastDownPosition = pack(motionEvent.x, motionEvent.y)

                        // Update last move position
                        lastMovePosition = pack(motionEvent.x, motionEvent.y)
                    }

                    MotionEvent.ACTION_UP -> {
                        BLog.d(TAG, "TrackpadInteractor: ACTION_UP: absorbing.")
                        // After reset both positions are (0,0), so a MOVE with no preceding DOWN
                        // measures its delta from the origin.
                        reset()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Calculate raw movement
                        // Old position
                        val lastMoveX = unpackX(lastMovePosition)
                        val lastMoveY = unpackY(lastMovePosition)

                        // The delta is from the previous move, not from the down point, so each
                        // scroll event carries only incremental motion.
                        val deltaX = motionEvent.x - lastMoveX
                        val deltaY = motionEvent.y - lastMoveY

                        // Update last move position
                        lastMovePosition =
                            pack(motionEvent.x, motionEvent.y)

                        // Deltas are scaled down and X is negated. For example, a move of
                        // deltaX=40, deltaY=-10 becomes scroll values -2 and -0.5.
                        val deltaMultiplier = 20f

                        // Create a fake event that starts at the initial down position and is scrolled by deltaX and deltaY.
                        val fakeEvent: MotionEvent =
                            motionEvent.clone(
                                action = MotionEvent.ACTION_SCROLL,
                                pointerProperties = motionEvent.clonePointerProperties(3),
                                pointerCoords =
                                    motionEvent.clonePointerCoords(
                                        unpackX(lastDownPosition),
                                        unpackY(lastDownPosition), /* scroll where document landed on ACTION_DOWN */
                                        (deltaX / deltaMultiplier) * -1f,
                                        (deltaY / deltaMultiplier),
                                    ),
                            )

                        // The caller's event is replaced in place. Returning here skips
                        // absorbThisEvent.
                        sdkCursorEvent.motionEvent = fakeEvent
                        // The rewritten event is forwarded, not absorbed
                        return
                    }

                    else -> {
                        BLog.d(TAG, "TrackpadInteractor: absorbing $motionEvent")
                    }
                }

                // Absorb the event.
                sdkCursorEvent.absorbThisEvent(true)
            }
        }
    }

    private fun reset() {
        lastDownPosition = pack(0f, 0f)
        lastMovePosition = pack(0f, 0f)
    }

    // X in the high 32 bits, Y in the low 32 bits
    private fun pack(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    // shr sign-extends, but toInt keeps only the low 32 bits, so X's bits come back exactly.
    private fun unpackX(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    // The mask mirrors pack, where it stops a negative Y's sign-extended bits from overwriting X.
    private fun unpackY(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())
}
