/*
 * Declares file-private constants: a log tag and a default-server startup wait value.
 */
package com.lorletix.remotedesktop.compose.interactor.device

private const val TAG = "DeviceInteractor"
private const val DEFAULT_SERVER_STARTUP_WAIT_TIME = 1500L
