/*
 * Runs requests against the FRL schema by handing them to an OculusMinimalGraphQLService that is
 * built once per executor from the given networker and a persisted-query provider. getInstance
 * loads the FRL persisted-query ID provider from the application context. If that load throws
 * IOException or JSONException, it logs the error and continues with an empty provider instead of
 * failing. execute then forwards each request and its callbacks unchanged to the service.
 */
package com.lorletix.graphql.frl.executor;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.debug.log.BLog;
import com.facebook.graphql.query.EmptyPersistedQueryProvider;
import com.facebook.graphql.query.interfaces.IGraphQLQueryExecutor;
import com.facebook.graphql.query.interfaces.IGraphQLRequest;
import com.facebook.graphql.query.interfaces.IGraphQLToken;
import com.facebook.graphql.query.interfaces.IPersistedQueryProvider;
import com.facebook.graphql.query.interfaces.JavaGraphQLQueryExecutor;
import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.graphql.frl.impl.FrlSchemaGraphQLPersistedQueryIDProvider;
import com.lorletix.graphql.oculus.interfaces.IOculusGraphQLOculusSchemaNetworker;
import com.lorletix.graphql.shared.interfaces.ICancelableGraphQLQueryExecutor;
import com.lorletix.graphql.shared.service.OculusMinimalGraphQLService;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.json.JSONException;

/**
 * A query executor for the FRL schema.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class FrlSchemaGraphQLQueryExecutor
    extends JavaGraphQLQueryExecutor
    implements ICancelableGraphQLQueryExecutor {

  private static final String TAG = FrlSchemaGraphQLQueryExecutor.class.getSimpleName();
  private OculusMinimalGraphQLService mMinimalGraphQLService;

  /**
   * Despite the name, each call builds a new executor; the class-level lock only serializes
   * concurrent calls during provider loading.
   */
  public static synchronized FrlSchemaGraphQLQueryExecutor getInstance(
      IOculusGraphQLOculusSchemaNetworker networker,
      Context applicationContext) {
    FrlSchemaGraphQLPersistedQueryIDProvider provider = null;
    try {
      provider = new FrlSchemaGraphQLPersistedQueryIDProvider(applicationContext);
    } catch (IOException | JSONException e) {
      BLog.e(TAG, e, "Failed to initialize query ID provider");
    }
    return new FrlSchemaGraphQLQueryExecutor(networker, provider);
  }

  private FrlSchemaGraphQLQueryExecutor(
      final IOculusGraphQLOculusSchemaNetworker networker,
      @Nullable final FrlSchemaGraphQLPersistedQueryIDProvider provider) {
    // A null provider means the load failed, so queries run with EmptyPersistedQueryProvider in
    // its place.
    IPersistedQueryProvider persistedQueryProvider =
        provider == null ? new EmptyPersistedQueryProvider() : provider;

    this.mMinimalGraphQLService = new OculusMinimalGraphQLService(networker, persistedQueryProvider);
  }

  @Override
  public final <T> IGraphQLToken execute(
      final IGraphQLRequest<T> request,
      final IGraphQLQueryExecutor.OnSuccessCallback<T> onSuccessCallback,
      final IGraphQLQueryExecutor.OnFailureCallback onFailureCallback,
      final Executor executor) {
    // The token returned by the service is passed straight back to the caller.
    return this.mMinimalGraphQLService.execute(request, onSuccessCallback, onFailureCallback, executor);
  }
}
