/*
 * Stateless singleton setup outcome; as a data object, toString gives its name.
 */
package com.lorletix.remotedesktop.interfaces.completingsetup

public data object InstallationFailure : CompletionResult
