/*
 * Runs GraphQL requests as persisted queries. execute maps the call name to a client doc id, sends
 * that id with the JSON-encoded variables through the IHttpClient, and returns a token that
 * cancels the HTTP call. The ICallback from httpCallback reads and parses the body on the thread
 * that calls it, then posts a MinimalGraphQLResponseRunnable to the caller's executor so the
 * callbacks run there. parseResponseBody turns the JSON into the request's tree model or throws a
 * ResponseErrorException.
 */
package com.facebook.graphql.minimal.service;

import android.os.Build;

import com.facebook.datafreshness.DataFreshnessResult;
import com.facebook.graphql.error.interfaces.IGraphQLError;
import com.facebook.graphql.minimal.service.interfaces.ICall;
import com.facebook.graphql.minimal.service.interfaces.ICallback;
import com.facebook.graphql.minimal.service.interfaces.IHttpClient;
import com.facebook.graphql.minimal.service.interfaces.IResponse;
import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor;
import com.facebook.graphql.query.interfaces.IGraphQLRequest;
import com.facebook.graphql.query.interfaces.IGraphQLToken;
import com.facebook.graphql.query.interfaces.IPersistedQueryProvider;
import com.facebook.graphql.query.interfaces.JavaGraphQLQueryExecutor;
import com.facebook.graphql.query.interfaces.MissingPersistIDException;
import com.facebook.infer.annotation.FalseOnNull;
import com.facebook.infer.annotation.Nullsafe;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executes persisted GraphQL queries over an IHttpClient and parses the responses.
 */
@Nullsafe(Nullsafe.Mode.RUNTIME)
public class MinimalGraphQLService extends JavaGraphQLQueryExecutor {
    /**
     * Form parameter names sent with every call; variables carries the request params as a JSON
     * object string.
     */
    public static final String K_VARIABLES = "variables";

    public static final String K_CLIENT_DOC_ID = "client_doc_id";

    protected final IHttpClient mHttpClient;
    protected final IPersistedQueryProvider mPersistedQueryProvider;

    public MinimalGraphQLService(
            IHttpClient httpClient,
            IPersistedQueryProvider persistedQueryProvider) {
        super();

        mPersistedQueryProvider = persistedQueryProvider;
        mHttpClient = httpClient;
    }

    @Override
    public final <T> IGraphQLToken execute(
            IGraphQLRequest<T> request,
            IGraphQLQueryExecutor.OnSuccessCallback<T> onSuccess,
            IGraphQLQueryExecutor.OnFailureCallback onFailure,
            Executor executor) {
        PersistedIDs persistedIDs = null;
        String clientDocId = mPersistedQueryProvider.clientDocIdForQuery(request.getCallName());
        // A missing id fails synchronously on the calling thread, not through the executor, and no
        // request is sent; with a null onFailure the miss is silent.
        if (clientDocId == null) {
            if (onFailure != null) {
                onFailure.invoke(new MissingPersistIDException("No Persist ID found for operation " + request.getCallName()));
            }
        } else {
            persistedIDs = new PersistedIDs(clientDocId);
        }

        // The returned token does nothing on cancel because there is no call to stop.
        if (persistedIDs == null) return () -> {};

        final PersistedIDs finalPersistedIDs = persistedIDs;

        ImmutableMap<String, String> params = new ImmutableMap.Builder<String, String>()
                .put(K_CLIENT_DOC_ID, finalPersistedIDs.clientDocId)
                .put(K_VARIABLES, new JSONObject(request.getQueryParams().getParamsCopy()).toString())
                .build();
        // Guava's builder throws on a null value, so getFriendlyName must not return null here.
        ImmutableMap<String, String> headers = new ImmutableMap.Builder<String, String>()
                .put("x-graphql-client-library", "minimal")

                // set the graphql friendly name in the corresponding header
                .put("X-FB-Friendly-Name", request.getFriendlyName())
                .build();
        ICall call = mHttpClient.newGraphQLCall(request, params, headers);

        // The callback is registered with enqueue, so the result arrives asynchronously and is
        // delivered through the executor.
        ICallback callback = httpCallback(request, onSuccess, onFailure, executor);
        call.enqueue(callback);

        return () -> call.cancel();
    }

    public <T> ICallback httpCallback(
            IGraphQLRequest<T> request,
            IGraphQLQueryExecutor.OnSuccessCallback<T> onSuccess,
            IGraphQLQueryExecutor.OnFailureCallback onFailure,
            Executor executor) {
        return new ICallback() {
            @Override
            public void onResponse(ICall call, @Nullable IResponse response) {
                // A null response is delivered as a success with a null model and NO_DATA
                // freshness, not as a failure.
                if (response == null) {
                    executor.execute(new MinimalGraphQLResponseRunnable(MinimalGraphQLService.this, null, onFailure, onSuccess, null, DataFreshnessResult.NO_DATA));
                    return;
                }
                IResponse.IBody body = response.body();
                @Nullable Object parsedResponse = null;
                try {
                    String bodyString = body.string();
                    // The hook sees the raw text before parsing, so it runs even when parsing
                    // later fails.
                    onGetResponseBodyString(bodyString);
                    parsedResponse = parseResponseBody(bodyString, request, request.getIgnoreNonCriticalErrors());
                    executor.execute(
                            new MinimalGraphQLResponseRunnable(MinimalGraphQLService.this,
                                    null, onFailure, onSuccess, parsedResponse, DataFreshnessResult.FROM_SERVER));
                } catch (IOException | JSONException
                        | IllegalAccessException | NoSuchMethodException | InstantiationException | InvocationTargetException
                        | ResponseErrorException e) {
                    // Only the listed checked exceptions and ResponseErrorException reach
                    // onFailure; an unchecked exception from the hook, the parser or
                    // executor.execute escapes onResponse instead.
                    executor.execute(
                            new MinimalGraphQLResponseRunnable(MinimalGraphQLService.this,
                                    e, onFailure, onSuccess, null, DataFreshnessResult.NO_DATA));
                }
            }

            @Override
            public void onFailure(ICall call, Exception e) {
                // Transport failures go to onFailure through the executor, with NO_DATA freshness.
                executor.execute(
                        new MinimalGraphQLResponseRunnable(MinimalGraphQLService.this,
                                e, onFailure, onSuccess, null, DataFreshnessResult.NO_DATA));
            }
        };
    }

    @Nullable
    public static <T> T parseResponseBody(
            String responseBody,
            IGraphQLRequest<T> request,
            boolean ignoreNonCriticalErrors)
            throws IOException, JSONException,
            IllegalAccessException, NoSuchMethodException, InstantiationException, InvocationTargetException, ResponseErrorException {
        Class<?> treeModelType = request.getTreeModelType();

        JSONObject json;
        try {
            json = new JSONObject(responseBody);
        } catch (JSONException e) {
            // From O_MR1 on, the thrown exception includes the raw body in its message and keeps
            // the parse error as its cause; on older API levels the parse error is rethrown
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                throw new JSONException("Invalid JSON response from server: " + responseBody, e);
            } else {
                throw e;
            }
        }

        // The checks run in a fixed order: the top-level error object, then the errors array, then
        // data, and the first check that fails decides the exception. A single error object is
        // always treated as critical.
        JSONObject errorObject = json.optJSONObject("error");
        if (errorObject != null) {
            throw new ResponseErrorException(
                    request.getCallName() +
                            " Response Error: " + errorObject.toString() +
                            " in response: " + json.toString(),
                    ImmutableList.of(new MinimalGraphQLError(errorObject)),true);
        }

        JSONArray errorsArray = json.optJSONArray("errors");
        if (errorsArray != null && errorsArray.length() > 0){
            List<IGraphQLError> errors = new ArrayList<>();
            for (int i = 0; i < errorsArray.length(); i++) {
                errors.add(new MinimalGraphQLError(errorsArray.getJSONObject(i)));
            }
        	boolean containsCriticalErrors = containsCriticalError(errors);
        	// With ignoreNonCriticalErrors true and severities ["WARNING"], nothing is thrown and
        	// parsing moves on to data. With the flag false, the same array throws with
        	// isCriticalError false. Any "CRITICAL" entry throws whatever the flag is.
        	if (!ignoreNonCriticalErrors || containsCriticalErrors) {
        		throw new ResponseErrorException(
        				request.getCallName() + " Response Errors: " + errorsArray.toString(),
        				errors, containsCriticalErrors);
        	}
        }

        JSONObject dataObject = json.optJSONObject("data");
        // A missing data value, or one that is not a JSON object, is a critical error with an
        // empty error list.
        if (dataObject == null) {
            throw new ResponseErrorException(
                    request.getCallName() +
                            " Response Error: missing or invalid 'data' in response: " + json.toString(),
                    ImmutableList.of(),true);
        }

        // The tree model class needs a public constructor that takes a JSONObject. A missing
        // constructor, or an exception thrown inside it, propagates as one of the declared
        // reflective exceptions.
        T model = (T) treeModelType.getConstructor(JSONObject.class).newInstance(dataObject);
        return model;
    }

    /**
     * Empty by default; override it to inspect the raw body, which it receives on the thread that
     * calls onResponse, before parsing.
     */
    public void onGetResponseBodyString(String responseBodyString) {

    }

	@FalseOnNull
    private static boolean containsCriticalError (@Nullable List<IGraphQLError> errors) {
        // Severity must equal "CRITICAL" exactly, with matching case; a null severity never
        // matches because equals is called on the literal.
        for ( IGraphQLError error : errors){
            if ("CRITICAL".equals(error.getSeverity())){
                return true;
            }
        }
		return false;
    }
}
