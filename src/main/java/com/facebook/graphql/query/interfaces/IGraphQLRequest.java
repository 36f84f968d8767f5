/*
 * Describes a GraphQL request typed by its result: query params, call and friendly names, tree
 * model type, extra HTTP headers, an error-tolerance flag, and empty nested annotation types.
 */
package com.facebook.graphql.query.interfaces;

import com.facebook.infer.annotation.Nullsafe;

import java.util.Map;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface IGraphQLRequest<T> {

    IGraphQLQueryParams getQueryParams();

    String getCallName();

    String getFriendlyName();

    Class<?> getTreeModelType();

    Map<String, String> getAdditionalHttpHeaders();

    boolean getIgnoreNonCriticalErrors();

    @interface RetryPolicy {
    }

    @interface RealtimeBackgroundPolicy {
    }

    @interface Purpose {
    }

    @interface RenderFromStorePolicy {
    }
}
