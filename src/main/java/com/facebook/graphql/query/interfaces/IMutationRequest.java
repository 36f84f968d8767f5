package com.facebook.graphql.query.interfaces;

/**
 * Extends the raw IGraphQLRequest type, so no result type argument is carried.
 */
public interface IMutationRequest extends IGraphQLRequest {}
