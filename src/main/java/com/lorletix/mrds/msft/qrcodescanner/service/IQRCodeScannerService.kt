/*
 * Contract for a QR code scanner: init, start with a listener that receives decoded strings, stop,
 * then destroy.
 */
package com.lorletix.mrds.msft.qrcodescanner.service

import android.content.Context

interface IQRCodeScannerService {
    interface Listener {
        fun onQRCodeDetected(qrCode: String)
    }

    fun onInit(context: Context, useExtSpatialMarkerTracking: Boolean)

    fun startQRCodeScanning(context: Context, listener: Listener)

    fun stopQRCodeScanning()

    fun onDestroy(context: Context)
}
