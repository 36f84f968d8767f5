package com.lorletix.remotedesktop.compose.viewmodels.completingsetup

/**
 * File-private, so other files in this package can declare their own TAG.
 */
private const val TAG = "CompletingSetupViewModel"

/** Interval in milliseconds for polling the server to check if the computer has metadata. */
private const val METADATA_POLL_INTERVAL_MS = 10_000L
