/*
 * Gives GraphQlCallInput a public add method that stores a string under a key via put.
 */
package com.facebook.graphql.query;

import com.facebook.graphql.calls.GraphQlCallInput;

import javax.annotation.Nullable;

final class GraphQLQueryParamCallInput extends GraphQlCallInput {

    public final void add(String key, @Nullable String value) {
        put(key, value);
    }
}
