package com.facebook.graphql.query

import android.content.Context
import com.facebook.graphql.query.interfaces.IPersistedQueryProvider
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Persisted query ids of one GraphQL build config, read once from the app's asset
 * "graphql/<buildConfigName>.json": a JSON object from operation name to client doc id. A missing
 * asset throws IOException and a malformed one JSONException, so the caller can fall back.
 */
open class JSONPersistedQueryProvider
@Throws(IOException::class, JSONException::class)
constructor(context: Context, buildConfigName: String) : IPersistedQueryProvider {
  private val clientDocIds: Map<String, String>

  init {
    val text =
        context.assets.open("graphql/$buildConfigName.json").bufferedReader().use { it.readText() }
    val json = JSONObject(text)
    clientDocIds = json.keys().asSequence().associateWith { json.getString(it) }
  }

  override fun clientDocIdForQuery(queryName: String): String? = clientDocIds[queryName]
}
