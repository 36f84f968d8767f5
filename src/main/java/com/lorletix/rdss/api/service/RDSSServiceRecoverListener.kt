/*
 * Adapts an InitListener to RecoverListener, forwarding only onInitialized to the wrapped
 * listener.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.api.InitListener

internal class RDSSServiceRecoverListener(private val listener: InitListener) : RecoverListener {

    override fun onInitialized() {
        listener.onInitialized()
    }
}
