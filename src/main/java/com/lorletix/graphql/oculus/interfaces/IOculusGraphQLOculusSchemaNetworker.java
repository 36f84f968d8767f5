/*
 * Marker interface that adds no members to IOkHttpClient. Its five type parameters tie together a
 * request, a request builder, a body builder, a headers builder and a call type.
 */
package com.lorletix.graphql.oculus.interfaces;

import com.facebook.graphql.minimal.service.interfaces.ICall;
import com.facebook.graphql.minimal.service.interfaces.IOkHttpClient;
import com.facebook.graphql.minimal.service.interfaces.IRequest;

public interface IOculusGraphQLOculusSchemaNetworker<TRequest extends IRequest, TRequestBuilder, TRequestBodyBuilder extends IRequest.IBody.IBuilder, TRequestHeadersBuilder extends IRequest.IHeaders.IBuilder, TCall extends ICall> extends IOkHttpClient {
}
