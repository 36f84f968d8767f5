/*
 * Pairs a CompletionResult with an optional ComputerInfo, which is null when not passed.
 */
package com.lorletix.remotedesktop.interfaces.completingsetup

import com.lorletix.remotedesktop.msft.pairedcomputer.ComputerInfo

public data class SetupCompleteInfo(public val result: CompletionResult, public val pairedComputer: ComputerInfo? = null)
