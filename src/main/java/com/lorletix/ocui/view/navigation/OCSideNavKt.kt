package com.lorletix.ocui.view.navigation

/**
 * Private to this file, so logs from here use "OCSideNav" rather than the adapter's class name.
 * Named apart from the adapter's package-wide TAG, which a same-named private value would clash with.
 */
private const val SIDE_NAV_TAG = "OCSideNav"
