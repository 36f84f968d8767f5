/*
 * Defines two file-private string constants: a telemetry session key and a log tag.
 */
package com.lorletix.mrds.msft.qrcodescanner

// Telemetry Event Constants
private const val CROSS_APP_SESSION_TELEMETRY_ID = "cross_app_session_telemetry_id"
private const val TAG = "QRCodeScannerActivity"
