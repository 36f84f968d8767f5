/*
 * Customises an EditText whose only job is to pass IME input on. It refuses focus from forward or
 * backward sequential navigation and wraps its input connection in EmptyTextInputConnection. It
 * calls onDismissKeyboard for the dismiss private command unless that command arrives within the
 * guard window after the last hide time. That hide time sits in slot 0 of lastHideSoftInputMs,
 * which the creating composable writes before hiding the soft input.
 */
package com.lorletix.remotedesktop.compose.components.inputforwarding

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import com.facebook.debug.log.BLog

/**
 * EditText that forwards IME dismiss commands, ignores sequential focus requests and
 * exposes an always-empty text buffer to the IME.
 */
internal class InputForwardingEditText(
    context: Context,
    private val lastHideSoftInputMs: LongArray,
    private val onDismissKeyboard: () -> Unit,
) : EditText(context) {

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Sequential focus navigation (backward/forward) must not move focus into this field.
        if (direction == FOCUS_BACKWARD || direction == FOCUS_FORWARD) {
            BLog.d(
                "InputForwardingIME",
                "Request focus skipped",
            )
            return false
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val baseConn = super.onCreateInputConnection(outAttrs) ?: return null
        return EmptyTextInputConnection(baseConn)
    }

    override fun onPrivateIMECommand(action: String, data: Bundle): Boolean {
        if (action == "com.meta.vrshell.ime.DismissKeyboard") {
            // See shouldSkipDismissAsBounceBack for context.
            val nowMs = SystemClock.elapsedRealtime()
            // Example: a hide at 5000 ms and a dismiss at 5060 ms give 60 ms, inside the 100 ms
            // guard, so the dismiss is skipped. A slot still at zero never skips.
            if (shouldSkipDismissAsBounceBack(lastHideSoftInputMs[0], nowMs)) {
                BLog.i(
                    "InputForwardingIME",
                    "Skipping onDismissKeyboard: tear-down caused by our own " +
                        "hideSoftInputFromWindow (${nowMs - lastHideSoftInputMs[0]} ms ago)",
                )
            } else {
                onDismissKeyboard()
            }
        }
        // The command reaches EditText whether or not it was the dismiss action or was skipped.
        return super.onPrivateIMECommand(action, data)
    }

}
