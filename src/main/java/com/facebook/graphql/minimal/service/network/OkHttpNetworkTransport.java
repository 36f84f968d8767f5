/*
 * Adapts an OkHttp client to the IOkHttpClient interface, so GraphQL requests go out as
 * form-encoded POSTs to the endpoint URL that the app context provider supplies. newGraphQLCall
 * gathers headers (user token, user agent, caller headers, the request's own headers) and form
 * fields (app token, body params, locale), builds an OkHttp Request from them, and wraps it in a
 * CallImpl bound to this transport's client. The nested *Impl classes are thin wrappers that keep
 * OkHttp types behind the library's request, response and call interfaces. enqueue rewraps
 * OkHttp's callback results in those wrappers.
 */
package com.facebook.graphql.minimal.service.network;

import android.text.TextUtils;

import com.facebook.graphql.minimal.service.interfaces.IAppContextProvider;
import com.facebook.graphql.minimal.service.interfaces.ICall;
import com.facebook.graphql.minimal.service.interfaces.ICallback;
import com.facebook.graphql.minimal.service.interfaces.IOkHttpClient;
import com.facebook.graphql.minimal.service.interfaces.IRequest;
import com.facebook.graphql.minimal.service.interfaces.IResponse;
import com.facebook.graphql.query.interfaces.IGraphQLRequest;
import com.facebook.infer.annotation.Nullsafe;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class OkHttpNetworkTransport implements IOkHttpClient {

    private final IAppContextProvider mAppContextProvider;
    /**
     * Not final and package-visible; the CallImpl constructor reads it when the call is made, so
     * each call uses whatever client this field holds at that moment.
     */
    OkHttpClient mOkHttpClient;

    public OkHttpNetworkTransport(
            OkHttpClient okHttpClient,
            IAppContextProvider appContextProvider
    ) {
        mOkHttpClient = okHttpClient;
        mAppContextProvider = appContextProvider;
    }

    @Override
    public <T> CallImpl newGraphQLCall(
            IGraphQLRequest<T> request,
            ImmutableMap<String, String> bodyParams,
            ImmutableMap<String, String> headerParams
    ) {
        RequestBuilderImpl requestBuilder = new RequestBuilderImpl();

        String endpointUrl = mAppContextProvider.getEndpointUrl();
        // Replaces the builder that RequestBuilderImpl's constructor made. The URL is read from
        // the provider on every call.
        requestBuilder.mBuilder = new Request.Builder().url(endpointUrl);
        // The tag is attached only when the provider returns one, and it can then be read back
        // from the built Request.
        if (mAppContextProvider.getHttpRequestTag() != null) {
            Object httpRequestTag = mAppContextProvider.getHttpRequestTag();
            requestBuilder.mBuilder.tag(httpRequestTag);
        }

        // Headers.Builder.set replaces any earlier value with the same name, so later sources win:
        // user token and user agent first, then headerParams, then the request's own headers. For
        // example, an "Authorization" entry in headerParams replaces the OAuth value.
        HeadersBuilderImpl headersBuilder = new HeadersBuilderImpl();
        //add user token
        if (!TextUtils.isEmpty(mAppContextProvider.getUserToken())) {
            headersBuilder.set(
                    "Authorization",
                    "OAuth " + mAppContextProvider.getUserToken()
            );
        }
        //add user agent
        if (!TextUtils.isEmpty(mAppContextProvider.getUserAgent())) {
            headersBuilder.set("User-Agent", mAppContextProvider.getUserAgent());
        }

        //add extra params in header
        for (Map.Entry<String, String> param : headerParams.entrySet()) {
            headersBuilder.set(param.getKey(), param.getValue());
        }

        for (Map.Entry<String, String> entry : request.getAdditionalHttpHeaders().entrySet()) {
            headersBuilder.set(entry.getKey(), entry.getValue());
        }
        // Request.Builder.headers replaces the builder's whole header set, so it is applied only
        // when at least one header was collected.
        if (headersBuilder.build().mHeaders.size() > 0) {
            HeadersImpl headers = headersBuilder.build();
            requestBuilder.mBuilder.headers(headers.mHeaders);
        }

        //Form body
        RequestBodyBuilderImpl formBodyBuilder = new RequestBodyBuilderImpl();
        //Add app token
        if (!TextUtils.isEmpty(mAppContextProvider.getAppToken())) {
            if (TextUtils.isEmpty(mAppContextProvider.getUserToken())) {
                formBodyBuilder.add("access_token", mAppContextProvider.getAppToken());
            }
        }

        // FormBody.Builder.add appends, so a body param with the same name as another field, such
        // as access_token or locale, produces two fields rather than replacing one.
        for (Map.Entry<String, String> param : bodyParams.entrySet()) {
            formBodyBuilder.add(param.getKey(), param.getValue());
        }
        String locale = mAppContextProvider.getLocale();
        if (locale != null && !TextUtils.isEmpty(locale)) {
            formBodyBuilder.add("locale", locale);
        }
        // FormBody URL-encodes the fields into an application/x-www-form-urlencoded body.
        RequestBodyImpl requestBody = new RequestBodyImpl(formBodyBuilder.mBuilder.build());

        // Overrides the builder's default GET so the form body is sent.
        requestBuilder.mBuilder.method("POST", requestBody.mRequestBody);
        Request request1 = requestBuilder.mBuilder.build();
        RequestImpl requestImpl = new RequestImpl(request1);
        // The call is created but not started; callers run it with enqueue and can stop it with
        // cancel.
        return new CallImpl(requestImpl);
    }

    /**
     * An inner, non-static class, so the request-based constructor can reach the outer transport's
     * mOkHttpClient.
     */
    public final class CallImpl implements ICall {
        final Call mCall;

        /**
         * Used by enqueue to wrap the Call that OkHttp passes back to its callbacks.
         */
        CallImpl(Call call) {
            mCall = call;
        }

        /**
         * Creates an unstarted OkHttp Call for the wrapped request, using the transport's current
         * client.
         */
        CallImpl(RequestImpl requestImpl) {
            // An ordinary HTTP call, not a web socket.
            mCall = mOkHttpClient.newCall(requestImpl.mRequest);
        }

        @Override
        public void cancel() {
            mCall.cancel();
        }

        @Override
        public void enqueue(final ICallback responseCallback) {

            // OkHttp runs the call asynchronously and invokes these callbacks on its dispatcher
            // threads, not on the caller's thread.
            mCall.enqueue(
                    new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The new CallImpl wraps the same underlying Call, so calling cancel
                            // on it affects the original request.
                            responseCallback.onFailure(new CallImpl(call), e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Any HTTP response arrives here, error statuses included, because no
                            // status check is made. The unread Response passes to the callback,
                            // which reads it through ResponseImpl.
                            responseCallback.onResponse(
                                    new CallImpl(call),
                                    new ResponseImpl(response)
                            );
                        }
                    }
            );
        }
    }

    static final class ResponseImpl implements IResponse {
        final Response mResponse;

        ResponseImpl(Response response) {
            mResponse = response;
        }

        @Override
        public IBody body() {
            // Each call makes a new wrapper around the same ResponseBody, and that body can be
            // read only once.
            return new ResponseBodyImpl(mResponse.body());
        }

        @Override
        public IHeader header() {
            return new ResponseHeaderImpl(mResponse.headers());
        }
    }

    static final class ResponseHeaderImpl implements IResponse.IHeader {
        final Headers mHeaders;

        public ResponseHeaderImpl(Headers headers) {
            mHeaders = headers;
        }

        /**
         * Turns the response headers into JSON text keyed by header name. Headers.get returns the
         * last value for a name, so a repeated header keeps only its final value.
         */
        @Override
        public String string() {
            JSONObject json = new JSONObject();
            for (String key : mHeaders.names()) {
                try {
                    json.put(key, mHeaders.get(key));
                } catch (JSONException e) {
                    // headers that cannot be stored are skipped
                }
            }
            return json.toString();
        }
    }

    static final class ResponseBodyImpl implements IResponse.IBody {
        final ResponseBody mResponseBody;

        ResponseBodyImpl(ResponseBody responseBody) {
            mResponseBody = responseBody;
        }

        @Override
        public String string() throws IOException {
            // Reads the whole body into memory and closes it, so a second call on the same body
            // does not return the content again.
            return mResponseBody.string();
        }
    }

    static final class RequestImpl implements IRequest {
        final Request mRequest;

        RequestImpl(Request request) {
            mRequest = request;
        }
    }

    static final class RequestBodyImpl implements IRequest.IBody {
        final RequestBody mRequestBody;

        RequestBodyImpl(RequestBody requestBody) {
            mRequestBody = requestBody;
        }
    }

    static final class HeadersImpl implements IRequest.IHeaders {
        final Headers mHeaders;

        HeadersImpl(Headers headers) {
            mHeaders = headers;
        }
    }

    /**
     * Holds a mutable OkHttp builder that newGraphQLCall reassigns and configures directly.
     */
    static final class RequestBuilderImpl {
        Request.Builder mBuilder;

        RequestBuilderImpl() {
            mBuilder = new Request.Builder();
        }
    }

    static final class RequestBodyBuilderImpl implements IRequest.IBody.IBuilder {
        FormBody.Builder mBuilder;

        RequestBodyBuilderImpl() {
            mBuilder = new FormBody.Builder();
        }

        public IRequest.IBody.IBuilder add(String name, String value) {
            mBuilder.add(name, value);
            return this;
        }

    }

    static final class HeadersBuilderImpl implements IRequest.IHeaders.IBuilder<HeadersImpl> {
        final Headers.Builder mBuilder;

        HeadersBuilderImpl() {
            mBuilder = new Headers.Builder();
        }

        /**
         * Replaces any existing values for the name instead of adding another value.
         */
        public IRequest.IHeaders.IBuilder set(String name, String value) {
            mBuilder.set(name, value);
            return this;
        }

        /**
         * Snapshots the headers set so far. Each call returns an independent Headers object, so
         * sets made after one build appear only in later builds.
         */
        public HeadersImpl build() {
            return new HeadersImpl(mBuilder.build());
        }
    }
}
