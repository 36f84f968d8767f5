/*
 * Exposes the single boolean result of the download-email query.
 */
package com.lorletix.graphql.frl.remote_desktop

import com.facebook.graphql.modelutil.GeneratedGraphQL
import javax.annotation.concurrent.ThreadSafe

@GeneratedGraphQL
@ThreadSafe
interface RDPASendAppDownloadEmailResponse {
  val xfrRdpaEmailDownloadLink: Boolean
}
