/*
 * Sizes for DP-in display events: video heights are cut by HEIGHT_BAR, and the defaults fill the
 * first event.
 */
package com.lorletix.rdss.dpin

internal const val HEIGHT_BAR = 10

internal const val DISPLAY_DEFAULT_WIDTH = 2048

internal const val DISPLAY_DEFAULT_HEIGHT = 1280

private const val TAG = "rdss.DPINServiceConnection"

private const val DISPLAY_ID = 1L

private const val ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE"

private const val USB_CONNECTED = "connected"
