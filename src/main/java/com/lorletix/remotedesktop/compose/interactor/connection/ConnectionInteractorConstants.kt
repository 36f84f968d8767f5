/*
 * Declares file-private constants: a log tag and two timeout numbers.
 */
package com.lorletix.remotedesktop.compose.interactor.connection

private const val TAG = "ConnectionInteractor"
private const val TRANSPORT_INIT_TIMEOUT = 40
private const val FIRST_FRAME_RENDERED_TIMEOUT = 30
