/*
 * Stateless CompletionResult singleton with no fields; every reference is one instance.
 */
package com.lorletix.remotedesktop.interfaces.completingsetup

public data object ComputerPairingSuccess : CompletionResult
