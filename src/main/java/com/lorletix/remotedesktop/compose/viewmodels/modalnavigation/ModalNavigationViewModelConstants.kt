/*
 * Holds a log tag string that only this file can see.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modalnavigation

private const val TAG = "ModalNavigationViewModel"
