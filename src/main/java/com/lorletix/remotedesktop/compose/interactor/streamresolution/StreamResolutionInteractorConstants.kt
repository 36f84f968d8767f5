/*
 * Log tag for stream resolution code, private to this file.
 */
package com.lorletix.remotedesktop.compose.interactor.streamresolution

private const val TAG = "StreamResolutionInteractor"
