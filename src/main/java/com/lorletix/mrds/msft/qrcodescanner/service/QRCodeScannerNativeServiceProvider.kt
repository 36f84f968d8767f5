/*
 * Supplies one scanner service per provider. On first access it tries to build a mock
 * implementation by reflection, and falls back to the native service when that class is absent,
 * cannot be constructed or is not an IQRCodeScannerService.
 */
package com.lorletix.mrds.msft.qrcodescanner.service

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject

private const val TAG: String = "QRCodeScannerNativeServiceProvider"
private const val MOCK_SERVICE_CLASS_NAME: String =
    "com.lorletix.mrds.msft.qrcodescannerservicemock.MockQRCodeScannerNativeService"

@ScopedOn(Application::class)
class QRCodeScannerNativeServiceProvider @Inject constructor() {
  /**
   * lazy runs this block once in its default synchronized mode, and later reads return the same
   * instance.
   */
  val service: IQRCodeScannerService by lazy {
    runCatching {
          Class.forName(MOCK_SERVICE_CLASS_NAME)
              .getDeclaredConstructor()
              .newInstance() as IQRCodeScannerService
        }
        .onSuccess { BLog.i(TAG, "Using mock QRCodeScannerNativeService") }
        .onFailure { throwable ->
          when (throwable) {
            is ClassNotFoundException -> {
              BLog.d(TAG, "Using real QRCodeScannerNativeService")
            }
            else -> {
              BLog.w(TAG, "Failed to instantiate mock service, falling back to real: ${throwable.message}")
            }
          }
        }
        .getOrElse { QRCodeScannerNativeService() }
  }
}
