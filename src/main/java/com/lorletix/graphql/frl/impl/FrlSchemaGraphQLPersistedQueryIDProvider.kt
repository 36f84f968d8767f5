/*
 * Binds a JSON persisted-query provider to the build config name "oculus-frl" and passes the
 * Android context through. Construction declares IOException and JSONException, so Java callers
 * must handle both.
 */
package com.lorletix.graphql.frl.impl

import android.content.Context
import com.facebook.graphql.query.JSONPersistedQueryProvider
import java.io.IOException
import org.json.JSONException

class FrlSchemaGraphQLPersistedQueryIDProvider
@Throws(IOException::class, JSONException::class)
constructor(context: Context) :
    JSONPersistedQueryProvider(context, GRAPHQL_BUILD_CONFIG_NAME) {
  companion object {
    private const val GRAPHQL_BUILD_CONFIG_NAME = "oculus-frl"
  }
}
