/*
 * Holds application-scoped pairing state as two state flows: the latest PIN code, null until one
 * is set, and a flag that says whether an incorrect PIN was entered. Each setter replaces the
 * current value, so collectors see only the newest state, and cleanRepository puts both back to
 * their starting values of null and false.
 */
package com.lorletix.remotedesktop.msft.repository

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import kotlinx.coroutines.flow.MutableStateFlow

private const val TAG = "PairingRepository"

@ScopedOn(Application::class)
class PairingRepository @Inject constructor() {
    private val pinCodeMutableStateFlow = MutableStateFlow<Int?>(null)
    private val incorrectPinCodeEnteredMutableStateFlow = MutableStateFlow(false)
    val pinCodeStateFlow = pinCodeMutableStateFlow
    val incorrectPinCodeEnteredStateFlow = incorrectPinCodeEnteredMutableStateFlow

    fun setPincode(pinCode: Int) {
        BLog.d(TAG, "setPinCode")
        // Setting the same PIN again does not make the flow emit, because a state flow ignores a
        // value equal to its current one.
        pinCodeMutableStateFlow.value = pinCode
    }

    fun setIncorrectPinCodeEntered() {
        BLog.d(TAG, "setIncorrectPinCodeEntered")
        incorrectPinCodeEnteredMutableStateFlow.value = true
    }

    fun resetIncorrectPinCodeEntered() {
        BLog.d(TAG, "resetIncorrectPinCodeEntered")
        incorrectPinCodeEnteredMutableStateFlow.value = false
    }

    fun cleanRepository() {
        BLog.d(TAG, "cleanRepository")
        pinCodeMutableStateFlow.value = null
        incorrectPinCodeEnteredMutableStateFlow.value = false
    }
}
