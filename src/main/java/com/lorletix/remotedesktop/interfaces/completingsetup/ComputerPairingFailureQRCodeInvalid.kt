/*
 * Stateless CompletionResult singleton; as a data object, toString gives its name.
 */
package com.lorletix.remotedesktop.interfaces.completingsetup

public data object ComputerPairingFailureQRCodeInvalid : CompletionResult
