/*
 * Declares a private log tag, visible only inside this file.
 */
package com.lorletix.remotedesktop.compose.interactor.display

private const val TAG = "DisplayInteractor"
