/*
 * Configures the OkHttp-based GraphQL transport for the Oculus schema by supplying, through an
 * anonymous IAppContextProvider, the endpoint URL, user and app tokens and user agent given to the
 * constructor.
 */
package com.lorletix.graphql.oculus.okhttp;

import com.facebook.graphql.minimal.service.interfaces.IAppContextProvider;
import com.facebook.graphql.minimal.service.interfaces.ICall;
import com.facebook.graphql.minimal.service.interfaces.IRequest;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.graphql.minimal.service.network.OkHttpNetworkTransport;
import com.lorletix.graphql.oculus.interfaces.IOculusGraphQLOculusSchemaNetworker;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;

/**
 * The OkHttp transport (OkHttpNetworkTransport) set up for the Oculus schema endpoints
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OculusSchemaOkHttpNetworker
    extends OkHttpNetworkTransport
    implements IOculusGraphQLOculusSchemaNetworker<
    IRequest,
    Object,
    IRequest.IBody.IBuilder,
    IRequest.IHeaders.IBuilder,
    ICall> {

  /**
   * Every string argument may be null and is returned as-is by the matching getter.
   */
  public OculusSchemaOkHttpNetworker(
      final OkHttpClient client,
      @Nullable final String url,
      @Nullable final String userToken,
      @Nullable final String appToken,
      @Nullable final String userAgent) {
    // The anonymous provider captures the constructor arguments, so these values stay fixed for
    // the life of the networker; to change a token or URL, build a new instance.
    super(
        client,
        new IAppContextProvider() {

          @Override
          @Nullable
          public final String getEndpointUrl() {
            return url;
          }

          @Override
          @Nullable
          public final String getUserToken() {
            return userToken;
          }

          @Override
          @Nullable
          public final String getAppToken() {
            return appToken;
          }

          @Override
          @Nullable
          public final String getUserAgent() {
            return userAgent;
          }

          // No request tag and no locale are ever supplied; both getHttpRequestTag and getLocale
          // always return null.
          @Override
          @Nullable
          public final Object getHttpRequestTag() {
            return null;
          }

          @Override
          @Nullable
          public final String getLocale() {
            return null;
          }
        });
  }
}
