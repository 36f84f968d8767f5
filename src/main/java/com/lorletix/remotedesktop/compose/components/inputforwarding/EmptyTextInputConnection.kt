/*
 * Wraps the EditText's own input connection so that every text query from the IME gets nothing
 * back: empty extracted text with a zero selection, empty text around the cursor, and no
 * selection, while other calls go through to the wrapped connection.
 */
package com.lorletix.remotedesktop.compose.components.inputforwarding

import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

class EmptyTextInputConnection(targetConnection: InputConnection?) :
    InputConnectionWrapper(targetConnection, true) {

    /**
     * Always reports an empty buffer so the IME never sees the forwarded text.
     */
    override fun getExtractedText(
        request: ExtractedTextRequest?,
        flags: Int
    ): ExtractedText? = ExtractedText().apply {
        text = ""
        // Partial offsets of -1 mark this as a full snapshot rather than a partial change.
        partialStartOffset = -1
        partialEndOffset = -1
        selectionStart = 0
        selectionEnd = 0
        startOffset = 0
    }

    override fun getTextBeforeCursor(n: Int, flags: Int) = ""

    override fun getTextAfterCursor(n: Int, flags: Int) = ""

    override fun getSelectedText(flags: Int): CharSequence? = null
}
