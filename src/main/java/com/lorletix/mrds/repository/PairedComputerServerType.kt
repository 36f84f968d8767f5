/*
 * Enumerates the server types a paired computer model can carry.
 */
package com.lorletix.mrds.repository

enum class PairedComputerServerType {
    MQRD,
    MRLINK,
    UNKNOWN
}
