package com.lorletix.remotedesktop.compose.components.inputforwarding

import android.content.Context
import android.os.SystemClock
import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor

/**
 * Inclusive upper bound in milliseconds of the window after our own hide in which an incoming
 * dismiss is ignored.
 */
const val DISMISS_KEYBOARD_GUARD_MS = 100L

private const val TAG = "InputForwardingIME"

@Composable
fun InputForwardingIME(modifier: Modifier = Modifier,
                       sendText: (String) -> Unit,
                       sendKeyEvent: (KeyEvent) -> Unit,
                       onDismissKeyboard: () -> Unit,
) {
    val shouldShowIME = VirtualKeyboardInteractor.isVirtualKeyboardShown.collectAsStateWithLifecycle()
    val focusChangeCounter = VirtualKeyboardInteractor.focusChangeCounter.collectAsStateWithLifecycle()
    val isPasswordField = VirtualKeyboardInteractor.isPasswordField.collectAsStateWithLifecycle()
    // Text the remote side has been sent since the last reset. Diffs are taken against it, so it
    // must be cleared together with the EditText buffer.
    val oldTextRef = remember { mutableStateOf("") }
    val lastFocusChangeCounter = remember { mutableStateOf(0) }
    val lastInputType = remember { mutableStateOf(computeInputType(false)) }
    // Box holding the last-seen `hideSoftInputFromWindow` elapsedRealtime in ms. Wrapped in
    // an array because captured `val` locals can't be mutated by lambdas/inner
    // classes, but `[0]` writes through a shared reference. Written by this
    // (outer) scope and read by InputForwardingEditText (inner class).
    //
    // See shouldSkipDismissAsBounceBack for the tear-down workaround context.
    val lastInternalHideTimeMs = remember { longArrayOf(0L) }
    val imm = LocalContext.current.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    AndroidView(
        factory = { context ->
            InputForwardingEditText(context, lastInternalHideTimeMs, onDismissKeyboard)
                .apply {
                addTextChangedListener(
                    InputTextWatcher(
                        oldTextRef,
                        sendText,
                        this,
                    ),
                )
                setOnKeyListener(BackspaceKeyListener(this, sendKeyEvent))
                // No extract UI, so the IME never shows a fullscreen copy of this hidden field.
                imeOptions = EditorInfo.IME_ACTION_NONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                setBackgroundColor(Color.Transparent.toArgb())
                setTextColor(Color.Transparent.toArgb())
                isCursorVisible = false
                onFocusChangeListener =
                    ClearFocusListener(this)
            }
        },
        modifier = modifier.size(1.dp, 1.dp),
        update = { editText ->
            val requiredInputType = computeInputType(isPasswordField.value)

            if (shouldShowIME.value
                && !editText.hasFocus()) {
                BLog.d(TAG, "Keyboard visible but EditText unfocused, requesting focus")
                editText.inputType = requiredInputType
                lastInputType.value = requiredInputType
                // Clear the tracked text before setText(""), so the change setText fires diffs ""
                // against "" and sends nothing instead of backspaces.
                oldTextRef.value = ""
                editText.setText("")
                editText.requestFocus()
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                // Sync the counter so the next update doesn't also take the focus-changed branch
                // and clear the buffer again.
                lastFocusChangeCounter.value = focusChangeCounter.value

            } else if (shouldShowIME.value
                && focusChangeCounter.value != lastFocusChangeCounter.value) {
                BLog.d(TAG, "Focus changed to new field, clearing buffer")
                // Only touch inputType if it actually needs to change.
                if (requiredInputType != lastInputType.value) {
                    editText.inputType = requiredInputType
                    lastInputType.value = requiredInputType
                    // The IME reads inputType from EditorInfo only when input starts, so a restart
                    // is needed for the change to take effect.
                    imm.restartInput(editText)
                }
                // Reset the local diff state for the new field so the next keystroke diffs cleanly.
                oldTextRef.value = ""
                editText.setText("")
                lastFocusChangeCounter.value = focusChangeCounter.value

            } else if (shouldShowIME.value
                && requiredInputType != lastInputType.value) {
                // InputType needs to change without a new focusChangeCounter event: apply it and
                // restart the IME so it picks up the new EditorInfo.
                BLog.d(TAG, "InputType changed while VK visible, restarting IME")
                editText.inputType = requiredInputType
                lastInputType.value = requiredInputType
                imm.restartInput(editText)
            }
            else if (!shouldShowIME.value) {
                if (editText.hasFocus()) {
                    BLog.d(TAG, "Keyboard not visible but EditText focused, clearing focus")
                  editText.clearFocus()
                }
                // Record before the call so the resulting dismiss command is recognised as
                // a bounce-back. See shouldSkipDismissAsBounceBack.
                lastInternalHideTimeMs[0] = SystemClock.elapsedRealtime()
                // This runs on every update while hidden, even if already hidden, and each call
                // restamps the guard time above.
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }
        },
    )
}

/**
 * Bounce-back tear-down dismissal window.
 *
 * Hiding the soft input ourselves can cause a "com.meta.vrshell.ime.DismissKeyboard" private IME
 * command to be routed back to onPrivateIMECommand shortly afterwards. A dismiss arriving within
 * [DISMISS_KEYBOARD_GUARD_MS] of our own hide is treated as such a bounce-back and ignored.
 */
fun shouldSkipDismissAsBounceBack(lastHideSoftInputMs: Long, nowMs: Long): Boolean {
    // Zero means no hide has happened yet. A negative gap is not skipped. Example: hide at 5000,
    // dismiss at 5080 gives 80, so it is skipped; a dismiss at 5101 is forwarded.
    return lastHideSoftInputMs != 0L && nowMs - lastHideSoftInputMs in (0..DISMISS_KEYBOARD_GUARD_MS)
}

/**
 * InputType to pass to the IME for the current field: a password text field for password inputs,
 * otherwise multi-line text.
 */
fun computeInputType(passWordField: Boolean) = if (passWordField) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }

/**
 * Encodes the edit as one backspace per removed char after the common prefix, then the new tail.
 * Example: "hello" to "help" has prefix "hel", so the result is "\b\bp". Equal inputs give "". An
 * empty oldText gives newText unchanged.
 */
fun calculateChange(oldText: String, newText: String): String {
    val oldLen = oldText.length
    val newLen = newText.length
    var i = 0

    while (i < oldLen
        && i < newLen
        && oldText[i] == newText[i]) {
        i++
    }

    val deletes = oldLen - i
    val inserts = newText.drop(i)

    return buildString {
        repeat(deletes) {
            append("\b");
        }
        append(inserts)
    }
}
