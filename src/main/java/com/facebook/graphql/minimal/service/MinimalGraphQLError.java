package com.facebook.graphql.minimal.service;

import com.facebook.graphql.error.interfaces.IGraphQLError;
import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;
import org.json.JSONObject;

/** One entry of a response's "error" object or "errors" array. */
@Nullsafe(Nullsafe.Mode.RUNTIME)
public final class MinimalGraphQLError implements IGraphQLError {
    private final JSONObject mError;

    public MinimalGraphQLError(JSONObject error) {
        mError = error;
    }

    /** The "severity" field, or null when the entry has none. */
    @Override
    @Nullable
    public String getSeverity() {
        return mError.isNull("severity") ? null : mError.optString("severity");
    }

    @Nullable
    public String getMessage() {
        return mError.isNull("message") ? null : mError.optString("message");
    }

    @Override
    public String toString() {
        return mError.toString();
    }
}
