/*
 * Collects string query parameters in a GraphQLQueryParamCallInput and exposes them through
 * getValuesCopy. put skips null values and returns this so calls can be chained.
 */
package com.facebook.graphql.query;

import com.facebook.graphql.query.interfaces.IGraphQLQueryParams;
import com.facebook.infer.annotation.Nullsafe;

import java.util.Map;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class GraphQLQueryParams implements IGraphQLQueryParams {
    private final GraphQLQueryParamCallInput mParams;

    public GraphQLQueryParams() {
        mParams = new GraphQLQueryParamCallInput();
    }

    @Override
    public final Map<String, Object> getParamsCopy() {
        return mParams.getValuesCopy();
    }

    /**
     * A null value leaves any earlier entry for the key unchanged.
     */
    public final GraphQLQueryParams put(String s, @Nullable String s1) {
        if (s1 == null) {
            return this;
        }
        mParams.add(s, s1);
        return this;
    }
}
