/*
 * Holds the discovery and DP-in enablement timeouts, plus a log tag.
 */
package com.lorletix.remotedesktop.disco.plugnplay.interactor

private const val DISCOVERY_TIMEOUT_MS = 7_000L

private const val DISCOVERY_TIMEOUT_SEC = 7

private const val DP_IN_ENABLEMENT_TIMEOUT_MS = 7_000L

private const val TAG = "PlugnPlayInteractor"
