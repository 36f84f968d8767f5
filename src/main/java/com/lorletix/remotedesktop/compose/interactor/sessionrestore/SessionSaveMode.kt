/*
 * Tells storeSession to save at once (NOW) or through the delayed path (WAIT).
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

enum class SessionSaveMode { NOW, WAIT }
