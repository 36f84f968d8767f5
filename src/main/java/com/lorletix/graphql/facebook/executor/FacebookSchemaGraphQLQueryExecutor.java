/*
 * Hands every GraphQL request to an OculusMinimalGraphQLService that is built once in the
 * constructor from the given networker and persisted query provider. Each execute call is
 * forwarded to that service with its success and failure callbacks and executor. The service's
 * token is returned to the caller.
 */
package com.lorletix.graphql.facebook.executor;

import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor;
import com.facebook.graphql.query.interfaces.IGraphQLRequest;
import com.facebook.graphql.query.interfaces.IGraphQLToken;
import com.facebook.graphql.query.interfaces.IPersistedQueryProvider;
import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.graphql.facebook.interfaces.IOculusGraphQLFacebookSchemaNetworker;
import com.lorletix.graphql.shared.interfaces.ICancelableGraphQLQueryExecutor;
import com.lorletix.graphql.shared.service.OculusMinimalGraphQLService;

import java.util.concurrent.Executor;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class FacebookSchemaGraphQLQueryExecutor implements ICancelableGraphQLQueryExecutor {

    private static final String TAG = "FacebookSchemaGraphQLQueryExecutor";

    /**
     * Created once in the constructor and shared by every execute call on this instance.
     */
    private OculusMinimalGraphQLService mMinimalGraphQLService;

    public FacebookSchemaGraphQLQueryExecutor(
            final IOculusGraphQLFacebookSchemaNetworker networker,
            final IPersistedQueryProvider provider) {
        mMinimalGraphQLService = new OculusMinimalGraphQLService(networker, provider);
    }

    @Override
    public final <T> IGraphQLToken execute(
            final IGraphQLRequest<T> query,
            final IGraphQLQueryExecutor.OnSuccessCallback<T> successCallback,
            final IGraphQLQueryExecutor.OnFailureCallback failureCallback,
            final Executor executor) {
        // Passes all four arguments through and returns the service's token as is; this method
        // adds no checks or error handling.
        return mMinimalGraphQLService.execute(query, successCallback, failureCallback, executor);
    }
}
