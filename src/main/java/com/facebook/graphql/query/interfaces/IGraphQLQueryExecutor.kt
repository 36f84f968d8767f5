package com.facebook.graphql.query.interfaces

import java.util.concurrent.Executor

/**
 *
 * Interface for a class that takes a request and returns a response of the requested type.
 *
 */
interface IGraphQLQueryExecutor {

    /**
     * These are fun interfaces, so lambdas can be passed directly.
     */
    fun interface OnSuccessCallback<T> {
        fun invoke(response: IGraphQLResult<T>)
    }

    fun interface OnFailureCallback {
        fun invoke(t: Throwable)
    }

    /**
     * onFailure is nullable, so callers may leave failures unhandled.
     */
    fun <T> execute(
        request: IGraphQLRequest<T>,
        onSuccess: OnSuccessCallback<T>,
        onFailure: OnFailureCallback?,
        executor: Executor
    ) : IGraphQLToken
}
