/*
 * Hands a finished GraphQL call to one callback on whichever executor runs it: the failure
 * callback when an error was captured, and the success callback otherwise. On success the callback
 * receives the model and its freshness wrapped in a MinimalGraphQLResult.
 */
package com.facebook.graphql.minimal.service;

import com.facebook.datafreshness.DataFreshnessResult;
import com.facebook.graphql.minimal.result.MinimalGraphQLResult;
import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor;

/**
 * Delivers the result of a GraphQL call to the success or failure callback.
 */
final class MinimalGraphQLResponseRunnable implements Runnable {
    MinimalGraphQLResponseRunnable(final MinimalGraphQLService service, final Throwable e, final IGraphQLQueryExecutor.OnFailureCallback onFailure, final IGraphQLQueryExecutor.OnSuccessCallback onSuccess, final Object responseModel, final DataFreshnessResult dataFreshnessResult) {
        this.service = service;
        this.error = e;
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
        this.responseModel = responseModel;
        this.dataFreshnessResult = dataFreshnessResult;
    }

    final MinimalGraphQLService service;
    final Throwable error;
    final IGraphQLQueryExecutor.OnFailureCallback onFailure;
    final IGraphQLQueryExecutor.OnSuccessCallback onSuccess;
    final Object responseModel;
    final DataFreshnessResult dataFreshnessResult;

    @Override
    public final void run() {
        Throwable t = this.error;
        // A non-null error takes precedence even if a model was also supplied. The model may be
        // null on success, as when MinimalGraphQLService passes along a null response.
        if (t != null) {
            this.onFailure.invoke(t);
            return;
        }

        this.onSuccess.invoke(new MinimalGraphQLResult<>(this.responseModel, this.dataFreshnessResult));
    }

}
