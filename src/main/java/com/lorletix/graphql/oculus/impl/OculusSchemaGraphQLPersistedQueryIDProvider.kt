/*
 * Provides a JSONPersistedQueryProvider for the schema config name that
 * RDPAOculusAccountInfoQueryImpl also passes to its request; construction may throw IOException or
 * JSONException.
 */
package com.lorletix.graphql.oculus.impl

import android.content.Context
import java.io.IOException
import org.json.JSONException

import com.facebook.graphql.query.JSONPersistedQueryProvider

class OculusSchemaGraphQLPersistedQueryIDProvider
@Throws(IOException::class, JSONException::class)
constructor(context: Context) :
    JSONPersistedQueryProvider(context, GRAPHQL_BUILD_CONFIG_NAME) {

  companion object {
    /**
     * This is the same literal as the schema string in
     * RDPAOculusAccountInfoQueryImpl.Builder.build, so change both together.
     */
    private const val GRAPHQL_BUILD_CONFIG_NAME = "oculus-android-oculus-schema"
  }
}
