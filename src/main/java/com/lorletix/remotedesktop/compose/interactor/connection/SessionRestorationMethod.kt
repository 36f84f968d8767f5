/*
 * Records whether a pending connection asks for session restore (RESTORE) or not (NONE).
 */
package com.lorletix.remotedesktop.compose.interactor.connection

public enum class SessionRestorationMethod {
    NONE,
    RESTORE
}
