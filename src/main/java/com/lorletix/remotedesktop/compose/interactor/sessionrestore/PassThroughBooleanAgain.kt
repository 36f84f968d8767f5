/*
 * Suspending function that returns its Boolean argument unchanged.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

internal suspend fun passThroughBooleanAgain(value: Boolean): Boolean = value
