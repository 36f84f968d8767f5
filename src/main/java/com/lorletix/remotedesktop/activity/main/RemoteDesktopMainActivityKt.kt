package com.lorletix.remotedesktop.activity.main

import android.util.Size

/**
 * Same literal as the tag used in OpenTheaterViewConsumer.
 */
private const val TAG = "RemoteDesktopMainActivity"

// Default panel size in dp.
internal val DEFAULT_PANEL_SIZE_DP = Size(1024, 640)
