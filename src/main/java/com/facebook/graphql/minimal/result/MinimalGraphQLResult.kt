/*
 * Wraps a possibly null result and returns it unchanged from getResult.
 */
package com.facebook.graphql.minimal.result

import com.facebook.datafreshness.DataFreshnessResult
import com.facebook.graphql.query.interfaces.IGraphQLResult

class MinimalGraphQLResult<T>(
    private val _result: T?,
    @Suppress("UNUSED_PARAMETER") private val dataFreshnessResult: DataFreshnessResult
) : IGraphQLResult<T> {

    override fun getResult(): T? = _result
}
