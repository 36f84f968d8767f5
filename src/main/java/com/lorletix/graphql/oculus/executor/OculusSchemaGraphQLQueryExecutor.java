/*
 * Runs requests against the Oculus schema through an OculusMinimalGraphQLService created once per
 * executor and kept in a final field. Construction loads the Oculus persisted-query ID provider
 * from the application context. When that throws IOException or JSONException, the error is logged
 * and an EmptyPersistedQueryProvider is used, so an executor is still returned. getInstance goes
 * through createInstance, and execute forwards every request and callback to the service without
 * changes.
 */
package com.lorletix.graphql.oculus.executor;

import android.content.Context;

import com.facebook.debug.log.BLog;
import com.facebook.graphql.query.EmptyPersistedQueryProvider;
import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor;
import com.facebook.graphql.query.interfaces.IGraphQLRequest;
import com.facebook.graphql.query.interfaces.IGraphQLToken;
import com.facebook.graphql.query.interfaces.IPersistedQueryProvider;
import com.facebook.graphql.query.interfaces.JavaGraphQLQueryExecutor;
import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.graphql.oculus.impl.OculusSchemaGraphQLPersistedQueryIDProvider;
import com.lorletix.graphql.oculus.interfaces.IOculusGraphQLOculusSchemaNetworker;
import com.lorletix.graphql.shared.interfaces.ICancelableGraphQLQueryExecutor;
import com.lorletix.graphql.shared.service.OculusMinimalGraphQLService;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.json.JSONException;

/** A query executor for the Oculus schema */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OculusSchemaGraphQLQueryExecutor extends JavaGraphQLQueryExecutor
    implements ICancelableGraphQLQueryExecutor {

  private static final String TAG = OculusSchemaGraphQLQueryExecutor.class.getSimpleName();
  private final OculusMinimalGraphQLService mMinimalGraphQLService;

  /**
   * Returns a fresh executor on every call, not a cached one; it is synchronized on the class, as
   * createInstance is, so the nested call reacquires the same lock.
   */
  public static synchronized OculusSchemaGraphQLQueryExecutor getInstance(
      IOculusGraphQLOculusSchemaNetworker networker,
      Context applicationContext) {
    return createInstance(networker, applicationContext);
  }

  private static synchronized OculusSchemaGraphQLQueryExecutor createInstance(
      IOculusGraphQLOculusSchemaNetworker networker,
      Context applicationContext) {
    OculusSchemaGraphQLPersistedQueryIDProvider provider = null;
    try {
      provider = new OculusSchemaGraphQLPersistedQueryIDProvider(applicationContext);
    } catch (IOException | JSONException e) {
      BLog.e(TAG, e, "Failed to initialize query ID provider");
    }
    return new OculusSchemaGraphQLQueryExecutor(networker, provider);
  }

  /**
   * Takes the provider as the general IPersistedQueryProvider interface; null stands for a failed
   * load and is replaced by the empty provider below.
   */
  private OculusSchemaGraphQLQueryExecutor(
      final IOculusGraphQLOculusSchemaNetworker networker,
      @Nullable final IPersistedQueryProvider provider) {
    IPersistedQueryProvider persistedQueryProvider =
        provider == null ? new EmptyPersistedQueryProvider() : provider;

    mMinimalGraphQLService = new OculusMinimalGraphQLService(networker, persistedQueryProvider);
  }

  @Override
  public final <T> IGraphQLToken execute(
      final IGraphQLRequest<T> request,
      final IGraphQLQueryExecutor.OnSuccessCallback<T> onSuccessCallback,
      final IGraphQLQueryExecutor.OnFailureCallback onFailureCallback,
      final Executor executor) {
    // The token returned here is the service's own, passed through unchanged to the caller.
    return mMinimalGraphQLService.execute(
        request, onSuccessCallback, onFailureCallback, executor);
  }
}
