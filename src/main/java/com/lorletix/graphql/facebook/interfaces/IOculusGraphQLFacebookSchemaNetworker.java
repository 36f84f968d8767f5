package com.lorletix.graphql.facebook.interfaces;

import com.facebook.graphql.minimal.service.interfaces.ICall;
import com.facebook.graphql.minimal.service.interfaces.IOkHttpClient;
import com.facebook.graphql.minimal.service.interfaces.IRequest;

/**
 * Networker for the Facebook GraphQL schema, exposed as an {@link IOkHttpClient}.
 */
public interface IOculusGraphQLFacebookSchemaNetworker<
                TRequest extends IRequest,
                TRequestBuilder extends Object,
        TRequestBodyBuilder extends IRequest.IBody.IBuilder,
        TRequestHeadersBuilder extends IRequest.IHeaders.IBuilder,
                TCall extends ICall>
        extends IOkHttpClient {
    
}
