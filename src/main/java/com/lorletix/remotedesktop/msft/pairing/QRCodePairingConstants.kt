/*
 * Declares a file-private log tag and the session-closed error text.
 */
package com.lorletix.remotedesktop.msft.pairing

private const val TAG = "QRCodePairing"

private const val SESSION_CLOSED_ERROR = "Cannot redeem in session that is already closed"
