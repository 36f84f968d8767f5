/*
 * Backs the download-email response with a raw JSON model. It reads the boolean field on every
 * property access through the base model's getter rather than storing it.
 */
package com.lorletix.graphql.frl.remote_desktop

import com.facebook.graphql.minimal.model.MinimalFragmentModel
import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.graphql.modelutil.GraphQLField
import com.facebook.proguard.annotations.DoNotStrip
import javax.annotation.concurrent.ThreadSafe
import org.json.JSONObject

@GeneratedGraphQL
@ThreadSafe
class RDPASendAppDownloadEmailResponseImpl @DoNotStrip constructor(rawModel: JSONObject) :
    MinimalFragmentModel(rawModel), RDPASendAppDownloadEmailResponse {
  @get:GraphQLField(
      field = "xfr_rdpa_email_download_link",
      fieldType = "Boolean",
      graphQLType = "Query",
      scheme = "frl",
  )
  /**
   * The key given to getBoolean is the same string as the field named in the annotation.
   */
  override val xfrRdpaEmailDownloadLink: Boolean
    get() = getBoolean("xfr_rdpa_email_download_link")
}
