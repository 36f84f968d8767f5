/*
 * Mirrors each nested response interface with a JSON-backed model class that extends the minimal
 * fragment model and is built from its own raw JSONObject. None defines accessors, so each level
 * only supplies a concrete type for its interface.
 */
package com.lorletix.graphql.frl.remote_desktop

import com.facebook.graphql.minimal.model.MinimalFragmentModel
import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.proguard.annotations.DoNotStrip
import javax.annotation.concurrent.ThreadSafe
import org.json.JSONObject

@GeneratedGraphQL
@ThreadSafe
class RDPAViewerAccountInfoQueryResponseImpl @DoNotStrip constructor(rawModel: JSONObject) :
    MinimalFragmentModel(rawModel), RDPAViewerAccountInfoQueryResponse {
  /**
   * Each nested class takes its own JSONObject rather than the parent's, and nothing shown builds
   * it from the enclosing model.
   */
  @GeneratedGraphQL
  @ThreadSafe
  class Viewer @DoNotStrip constructor(rawModel: JSONObject) :
      MinimalFragmentModel(rawModel), RDPAViewerAccountInfoQueryResponse.Viewer {
    @GeneratedGraphQL
    @ThreadSafe
    class Account @DoNotStrip constructor(rawModel: JSONObject) :
        MinimalFragmentModel(rawModel), RDPAViewerAccountInfoQueryResponse.Viewer.Account {
      @GeneratedGraphQL
      @ThreadSafe
      class AccountEmail @DoNotStrip constructor(rawModel: JSONObject) :
          MinimalFragmentModel(rawModel),
          RDPAViewerAccountInfoQueryResponse.Viewer.Account.AccountEmail
      @GeneratedGraphQL
      @ThreadSafe
      class ProxyManagedAccount @DoNotStrip constructor(rawModel: JSONObject) :
          MinimalFragmentModel(rawModel),
          RDPAViewerAccountInfoQueryResponse.Viewer.Account.ProxyManagedAccount
    }
  }
}
