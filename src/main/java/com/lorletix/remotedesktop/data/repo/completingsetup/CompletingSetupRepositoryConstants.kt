package com.lorletix.remotedesktop.data.repo.completingsetup

/**
 * Milliseconds between polls; 2000 means one check every two seconds.
 */
private const val POLL_INTERVAL_MS = 2000L

private const val TAG = "CompletingSetupRepository"
