package com.lorletix.ocui.view.navigation

/**
 * Private to this file, so logs from here use "OCSideNav" rather than the adapter's class name.
 */
private const val TAG = "OCSideNav"
