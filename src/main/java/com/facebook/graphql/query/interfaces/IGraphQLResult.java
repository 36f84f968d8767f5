/*
 * Wraps one result of type T, which may be null.
 */
package com.facebook.graphql.query.interfaces;

import javax.annotation.Nullable;

public interface IGraphQLResult<T> {

    @Nullable
    T getResult();
}
