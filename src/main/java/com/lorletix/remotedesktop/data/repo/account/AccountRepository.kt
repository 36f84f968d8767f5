/*
 * Fetches the viewer's account details with one GraphQL query and reduces the nested response to
 * an AccountInfo. Each level (fetch, result, viewer, account) is checked in order, and the first
 * missing one throws an IllegalStateException tagged like "oculus-viewer".
 */
package com.lorletix.remotedesktop.data.repo.account

import android.annotation.SuppressLint
import android.app.Application

import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.graphql.oculus.remote_desktop.RDPAOculusAccountInfoQueryImpl
import com.lorletix.graphql.oculus.remote_desktop.RDPAOculusAccountInfoQueryResponse
import com.lorletix.remotedesktop.data.model.account.AccountInfo
import com.lorletix.remotedesktop.graphql.GraphQLExecutor

@ScopedOn(Application::class)
@SuppressLint("CatchGeneralException")
class AccountRepository @Inject constructor() {
  companion object {
    private const val QUERY_OCULUS = "oculus"
    private const val OBJECT_FETCH = "fetch"
    private const val OBJECT_RESULT = "result"
    private const val OBJECT_VIEWER = "viewer"
    private const val OBJECT_ACCOUNT = "account"
  }

  private val graphQLExecutor: GraphQLExecutor by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_graphql_GraphQLExecutor_ULSEP_BINDING_ID)

  suspend fun fetchAccountInfo(): AccountInfo {
    val query = RDPAOculusAccountInfoQueryImpl.Builder().build()
    val fetch = graphQLExecutor.fetchOculusResult(query.callName, query)
    throwIfNull(fetch, QUERY_OCULUS, OBJECT_FETCH)
    // A response of another type throws ClassCastException here, not the tagged error.
    val result = fetch?.result as RDPAOculusAccountInfoQueryResponse?
    throwIfNull(result, QUERY_OCULUS, OBJECT_RESULT)
    val viewer = result?.viewer
    throwIfNull(viewer, QUERY_OCULUS, OBJECT_VIEWER)
    val account = viewer?.frlmAccount
    throwIfNull(account, QUERY_OCULUS, OBJECT_ACCOUNT)
    val user = viewer?.user
    // takeIf treats an empty fullName as missing, so fullName "" with displayName "Ann" yields
    // "Ann".
    val name = account?.fullName?.takeIf { it.isNotEmpty() } ?: user?.displayName ?: ""
    val email = account?.accountEmail?.emailAddress ?: ""
    val photoUrl = user?.profilePhoto?.uri?.takeIf { it.isNotEmpty() } ?: (user?.profileImage?.uri ?: "")
    // True whenever the proxy-managed object exists, whatever it contains.
    val isProxy = account?.proxyManagedAccount != null
    return AccountInfo(name, email, photoUrl, isProxy)
  }

  private fun <T : Any?> throwIfNull(obj: T?, query: String, affectedObject: String): T {
    return checkNotNull(obj) { "$query-$affectedObject" }
  }
}
