package com.lorletix.remotedesktop.compose.components.inputforwarding

import android.view.KeyEvent
import android.view.View

internal class BackspaceKeyListener(
    // Holds reference to the EditText since it has to self-reference to get its content
    private val editText: InputForwardingEditText,
    private val sendKeyEvent: (KeyEvent) -> Unit,
    ) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // A backspace with text in the buffer is left to the text watcher, which sends it as "\b".
        // With an empty buffer the raw key event is forwarded and consumed. Key action isn't
        // checked, so both down and up are sent.
        return if (keyCode == KeyEvent.KEYCODE_DEL
            && editText.text?.toString().isNullOrEmpty()) {
                        sendKeyEvent(event!!)
                        true
        } else {
            false
        }

    }
}
