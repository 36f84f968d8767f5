/*
 * Keeps the forwarding EditText from holding focus by itself: any focus it gains while
 * VirtualKeyboardInteractor reports no virtual keyboard is cleared at once.
 */
package com.lorletix.remotedesktop.compose.components.inputforwarding

import android.view.View
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor

internal class ClearFocusListener(private val editText: InputForwardingEditText) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val shouldShowIME = VirtualKeyboardInteractor.isVirtualKeyboardShown.value
        // Drop focus gained while the virtual keyboard is not shown
        if (hasFocus && !shouldShowIME) { editText.clearFocus() }
    }
}
