/*
 * Pairs a failure kind with the service's raw code, truncated to a byte, and shows the code in the
 * message.
 */
package com.lorletix.remotedesktop.msft.pairing

class PairingException(val error: Error, val errorCode: Byte) :
    Exception("pairing exception [$errorCode]")
