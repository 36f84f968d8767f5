/*
 * Declares the nested shape of the account-info response: viewer, its account, and that account's
 * email and proxy-managed account. No level declares any fields.
 */
package com.lorletix.graphql.frl.remote_desktop

import com.facebook.graphql.modelutil.GeneratedGraphQL
import javax.annotation.concurrent.ThreadSafe

@GeneratedGraphQL
@ThreadSafe
interface RDPAViewerAccountInfoQueryResponse {
  @GeneratedGraphQL
  @ThreadSafe
  interface Viewer {
    @GeneratedGraphQL
    @ThreadSafe
    interface Account {
      @GeneratedGraphQL
      @ThreadSafe
      interface AccountEmail
      @GeneratedGraphQL
      @ThreadSafe
      interface ProxyManagedAccount
    }
  }
}
