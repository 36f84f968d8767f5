package com.lorletix.remotedesktop.analytics

internal const val TAG = "RemoteDesktopAbnormalExitTelemetry"

/**
 * Cap on collected trace text in characters: 16 * 1024 = 16384.
 */
internal const val MAX_TRACE_LENGTH = 16 * 1024
