/*
 * Checked exception that parseResponseBody throws for GraphQL-level failures, carrying the parsed
 * errors and whether any of them is critical. The constructor copies the errors into an
 * ImmutableList, so later changes to the caller's list are not seen here.
 */
package com.facebook.graphql.minimal.service;

import com.facebook.graphql.error.interfaces.IGraphQLError;
import com.facebook.infer.annotation.Nullsafe;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * An exception class capable of holding the GraphQL errors of a response.
 */
@Nullsafe(Nullsafe.Mode.RUNTIME)
public final class ResponseErrorException extends Exception {

	private static final long serialVersionUID = 1L;

    private final ImmutableList<? extends IGraphQLError> mErrors;
    private final boolean mIsCriticalError;

    public ResponseErrorException(
            String message,
            List<? extends IGraphQLError> errors,
            boolean isCriticalError) {
        super(message);
        mErrors = ImmutableList.copyOf(errors);
        mIsCriticalError = isCriticalError;
    }

    public ImmutableList<? extends IGraphQLError> getErrors() {
        return mErrors;
    }

    public boolean isCriticalError() {
        return mIsCriticalError;
    }
}
