package com.facebook.graphql.query.interfaces;

/**
 * A request that changes data on the server; carries the result type like any request.
 */
public interface IMutationRequest<T> extends IGraphQLRequest<T> {}
