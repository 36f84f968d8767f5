/*
 * Failure callback that discards any error passed to it, doing nothing.
 */
package com.lorletix.graphql.shared.service

import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor

internal object IgnoreFailureCallback : IGraphQLQueryExecutor.OnFailureCallback {

    override fun invoke(e: Throwable) {
        // Ignore errors
    }
}
