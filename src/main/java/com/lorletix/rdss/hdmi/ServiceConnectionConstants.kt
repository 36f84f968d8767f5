package com.lorletix.rdss.hdmi

/**
 * Device-type tag, the counterpart of "dpin" on the DP-in path. The OS fields are placeholders
 * there as well.
 */
private const val DEVICE_TYPE = "hdmi"

private const val OS_NAME = "undefined_os_name"

private const val OS_VERSION = "undefined_os_version"

internal const val DISPLAY_ID = 1L

internal const val DISPLAY_DEFAULT_WIDTH = 1920

internal const val DISPLAY_DEFAULT_HEIGHT = 1080

private const val TAG = "rdss.HDMIServiceConnection"

/**
 * Devices to block, as (vendor_id, product_id) pairs in hex with the 0x prefix.
 */
internal val BLOCKED_DEVICE = setOf("0x2833" to "0x5058")
