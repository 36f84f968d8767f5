package com.facebook.graphql.query.interfaces;

import java.util.Map;

/** The variables of a GraphQL request. */
public interface IGraphQLQueryParams {
    /** A copy, so the caller may change it without touching the request. */
    Map<String, Object> getParamsCopy();
}
