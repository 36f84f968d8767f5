/*
 * Runs the given block directly in the calling coroutine; the scope receiver is never used.
 */
package com.lorletix.rdss.api.service

import kotlinx.coroutines.CoroutineScope

private suspend inline fun CoroutineScope.executeInMrdsScope(crossinline method: () -> Unit) {
  method()
}
