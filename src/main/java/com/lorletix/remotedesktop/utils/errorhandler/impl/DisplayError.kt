/*
 * Immutable record tying a display id to error codes, a message and a debug message.
 */
package com.lorletix.remotedesktop.utils.errorhandler.impl

data class DisplayError(
    val displayId: Long,
    val errorCode: Int,
    val errorSubCode: Int,
    val errorMessage: String,
    val debugMessage: String
)
