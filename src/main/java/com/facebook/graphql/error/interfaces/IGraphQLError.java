package com.facebook.graphql.error.interfaces;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

/**
 * A wrapper for GraphQL Response error with minimum info provided
 */
@Nullsafe(Nullsafe.Mode.RUNTIME)
public interface IGraphQLError {

    /** Returns the severity of the error. */
    @Nullable
    String getSeverity();
}
