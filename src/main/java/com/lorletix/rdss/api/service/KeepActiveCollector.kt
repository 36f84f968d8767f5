/*
 * Flow collector that ignores every emitted value; collection runs only for its side effects.
 */
package com.lorletix.rdss.api.service

import kotlinx.coroutines.flow.FlowCollector

internal object KeepActiveCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = Unit
}
