package com.lorletix.remotedesktop.inputforwarding

import android.util.Size
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import java.util.concurrent.atomic.AtomicInteger

/** Converts a [MrdsStreamResolution] to an Android [Size] with width and height. */
fun MrdsStreamResolution.toSize(): Size = Size(width, height)

private const val TAG = "InputForwardingInteractor"

/**
 * Global counter for tagging remote input events with sequence numbers.
 */
internal val remoteInputSequenceNumber = AtomicInteger(0)

/** Minimum interval between MOUSE_MOVE events during hover tracking (~100 Hz). */
private const val HOVER_THROTTLE_PERIOD_MS = 10L

/**
 * Returns true if the input string contains a character that should dismiss the virtual keyboard
 * (newline, carriage return, or tab), indicating the user is done typing.
 */
internal fun isVkFinishingKey(input: String): Boolean =
    input.any { it == '\n' || it == '\r' || it == '\t' }
