/*
 * File-private names for the URI parameter, intent extras, toast tag and ID and QR code scheme,
 * with the same values QRCodeScannerViewModel uses.
 */
package com.lorletix.mrds.msft.qrcodescanner.viewmodel

private const val TAG: String = "QRCodeScannerViewModel"
private const val URI_PARAM_MR_LINK_QR_CODE_NAME: String = "mrLinkQrCode"
private const val COMPUTER_INFO_INTENT_EXTRA_PARAM_NAME: String = "mrLinkComputerInfo"
private const val PAIRING_ERROR_INTENT_EXTRA_PARAM_NAME: String = "mrLinkPairingError"
private const val MSFT_ERROR_CODE_INTENT_EXTRA: String = "mrLinkMsftErrorCode"
private const val MSFT_PAIRING_TOAST_TAG: String = "MSFT_PAIRING_TOAST"
private const val MRLINK_QR_CODE_URI_SCHEME = "mr-link"
private const val MSFT_PAIRING_TOAST_ID: Int = 4
private const val URI_PARAM_NAME: String = "uri"
