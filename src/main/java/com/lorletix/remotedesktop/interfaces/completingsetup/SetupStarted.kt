/*
 * Singleton CompletionResult with no data, printed by name via data object.
 */
package com.lorletix.remotedesktop.interfaces.completingsetup

public data object SetupStarted : CompletionResult
