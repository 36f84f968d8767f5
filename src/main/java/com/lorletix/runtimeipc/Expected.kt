/*
 * Sealed result type: each case carries either a value or an error.
 */
package com.lorletix.runtimeipc

sealed interface Expected<out Value, out Error>
