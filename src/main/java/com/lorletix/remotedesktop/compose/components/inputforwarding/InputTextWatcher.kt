package com.lorletix.remotedesktop.compose.components.inputforwarding

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

/**
 * Sends the difference between the previous and the current text to sendText. When Enter is
 * pressed, the change is sent with a trailing newline and the buffer is cleared.
 */
internal class InputTextWatcher(
    private val oldTextRef: MutableState<String>,
    private val sendText: (String) -> Unit,
    private val editText: InputForwardingEditText,
    ) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val newText = s.toString()
        val oldText = oldTextRef.value
        // Enter is pressed
        if (newText.contains('\n')) {
            // Move the newline to the end and reset the tracked text
            val textWithoutEnter = newText.replace("\n", "") + "\n"
            val diff = calculateChange(oldText, textWithoutEnter)
            sendText(diff)
            oldTextRef.value = ""
            // setText re-enters onTextChanged with "". The tracked text is reset first, so that
            // nested call sends an empty diff rather than deleting what was just sent.
            editText.setText("")
        }
        // Regular text typing
        else {
            val diff = calculateChange(oldText, newText)
            sendText(diff)
            oldTextRef.value = newText
        }
    }
}
