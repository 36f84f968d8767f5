/*
 * Defines the shape of the account info result as read-only properties: viewer holds user (display
 * name and two image URIs) and frlmAccount (email, full name and a proxy-managed account with no
 * fields). Every property at every level is nullable, so callers must check each step before going
 * deeper. RDPAOculusAccountInfoQueryResponseImpl supplies the JSON-backed implementation of each
 * nested interface.
 */
package com.lorletix.graphql.oculus.remote_desktop

import com.facebook.graphql.modelutil.GeneratedGraphQL

import javax.annotation.concurrent.ThreadSafe

@GeneratedGraphQL
@ThreadSafe
interface RDPAOculusAccountInfoQueryResponse {
  val viewer: Viewer?

  @GeneratedGraphQL
  @ThreadSafe
  interface Viewer {
    val user: User?

    val frlmAccount: FrlmAccount?

    @GeneratedGraphQL
    @ThreadSafe
    interface User {
      val displayName: String?

      val profilePhoto: ProfilePhoto?

      val profileImage: ProfileImage?

      @GeneratedGraphQL
      @ThreadSafe
      interface ProfilePhoto {
        val uri: String?
      }

      @GeneratedGraphQL
      @ThreadSafe
      interface ProfileImage {
        val uri: String?
      }
    }

    @GeneratedGraphQL
    @ThreadSafe
    interface FrlmAccount {
      val accountEmail: AccountEmail?

      val proxyManagedAccount: ProxyManagedAccount?

      val fullName: String?

      @GeneratedGraphQL
      @ThreadSafe
      interface AccountEmail {
        val emailAddress: String?
      }

      @GeneratedGraphQL
      @ThreadSafe
      interface ProxyManagedAccount
    }
  }
}
