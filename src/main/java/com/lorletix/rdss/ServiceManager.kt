/*
 * Binds every wrapped service concurrently and merges the resulting connections into one
 * ServiceConnectionManager that shares the caller's error handler.
 */
package com.lorletix.rdss

import com.lorletix.rdss.model.rdssresult.RdssResult

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ServiceManager(
    private val services: List<IService>
) : IService {
    override suspend fun bind(
        options: IService.BindOptions,
        errorHandler: (RdssResult, String, Long) -> Unit
    ): IServiceConnection = coroutineScope {
        val connections = services.map { service ->
            async { service.bind(options, errorHandler) }
        }

        // Results keep the order of services; any null is dropped, and a bind that throws cancels
        // the others and fails the whole call.
        val connectionResults = connections.awaitAll().filterNotNull()
        ServiceConnectionManager(connectionResults, errorHandler)
    }
}
