/*
 * Implements the response interfaces over a raw JSONObject, with each class wrapping one JSON
 * level through MinimalFragmentModel. Property getters look up their snake_case key on demand.
 * String leaves go through getNullableString, and nested objects go through getNullableTree with
 * the matching nested implementation class. Data passes from the top-level class, which
 * RDPAOculusAccountInfoQueryImpl hands to MinimalGraphQLRequest, down through viewer, then user or
 * frlmAccount, then the leaf objects. @GraphQLField on each getter records the schema field, its
 * type and its owning type.
 */
package com.lorletix.graphql.oculus.remote_desktop

import com.facebook.graphql.minimal.model.MinimalFragmentModel
import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.graphql.modelutil.GraphQLField
import com.facebook.proguard.annotations.DoNotStrip

import javax.annotation.concurrent.ThreadSafe

import org.json.JSONObject

@GeneratedGraphQL
@ThreadSafe
class RDPAOculusAccountInfoQueryResponseImpl
@DoNotStrip
constructor(rawModel: JSONObject) :
    RDPAOculusAccountInfoQueryResponse, MinimalFragmentModel(rawModel) {
  @get:GraphQLField(
      field = "viewer",
      fieldType = "Viewer",
      graphQLType = "Query",
      scheme = "oculus")
  // This is a computed getter with no backing field, so each read calls getNullableTree again.
  // Viewer here is the nested implementation class, which shadows the interface type of the same
  // name.
  override val viewer: RDPAOculusAccountInfoQueryResponse.Viewer?
    get() = getNullableTree("viewer", Viewer::class.java)

  @GeneratedGraphQL
  @ThreadSafe
  class Viewer @DoNotStrip constructor(rawModel: JSONObject) :
      RDPAOculusAccountInfoQueryResponse.Viewer, MinimalFragmentModel(rawModel) {
    @get:GraphQLField(
        field = "user",
        fieldType = "User",
        graphQLType = "Viewer",
        scheme = "oculus")
    override val user: RDPAOculusAccountInfoQueryResponse.Viewer.User?
      get() = getNullableTree("user", User::class.java)

    @get:GraphQLField(
        field = "frlm_account",
        fieldType = "XFRLMFRLMAccount",
        graphQLType = "Viewer",
        scheme = "oculus")
    // The JSON key frlm_account maps to the Kotlin name frlmAccount. The key passed to
    // getNullableTree and the annotation's field are identical, so a rename must change both.
    override val frlmAccount: RDPAOculusAccountInfoQueryResponse.Viewer.FrlmAccount?
      get() = getNullableTree("frlm_account", FrlmAccount::class.java)

    @GeneratedGraphQL
    @ThreadSafe
    class FrlmAccount @DoNotStrip constructor(rawModel: JSONObject) :
        RDPAOculusAccountInfoQueryResponse.Viewer.FrlmAccount, MinimalFragmentModel(rawModel) {
      @get:GraphQLField(
          field = "account_email",
          fieldType = "AccountEmail",
          graphQLType = "XFRLMFRLMAccount",
          scheme = "oculus")
      override val accountEmail: RDPAOculusAccountInfoQueryResponse.Viewer.FrlmAccount.AccountEmail?
        get() = getNullableTree("account_email", AccountEmail::class.java)

      @get:GraphQLField(
          field = "proxy_managed_account",
          fieldType = "XFRLMFRLMProxyManagedAccount",
          graphQLType = "XFRLMFRLMAccount",
          scheme = "oculus")
      override val proxyManagedAccount:
          RDPAOculusAccountInfoQueryResponse.Viewer.FrlmAccount.ProxyManagedAccount?
        get() = getNullableTree("proxy_managed_account", ProxyManagedAccount::class.java)

      @get:GraphQLField(
          field = "full_name",
          fieldType = "String",
          graphQLType = "XFRLMFRLMAccount",
          scheme = "oculus")
      // String leaves use getNullableString rather than getNullableTree, and like every member
      // here the result is nullable.
      override val fullName: String?
        get() = getNullableString("full_name")

      @GeneratedGraphQL
      @ThreadSafe
      class AccountEmail @DoNotStrip constructor(rawModel: JSONObject) :
          RDPAOculusAccountInfoQueryResponse.Viewer.FrlmAccount.AccountEmail,
          MinimalFragmentModel(rawModel) {
        @get:GraphQLField(
            field = "email_address",
            fieldType = "String",
            graphQLType = "AccountEmail",
            scheme = "oculus")
        override val emailAddress: String?
          get() = getNullableString("email_address")
      }

      // This class declares no fields, so the only thing a caller can learn from
      // proxyManagedAccount is whether it is null.
      @GeneratedGraphQL
      @ThreadSafe
      class ProxyManagedAccount @DoNotStrip constructor(rawModel: JSONObject) :
          RDPAOculusAccountInfoQueryResponse.Viewer.FrlmAccount.ProxyManagedAccount,
          MinimalFragmentModel(rawModel)
    }

    @GeneratedGraphQL
    @ThreadSafe
    class User @DoNotStrip constructor(rawModel: JSONObject) :
        RDPAOculusAccountInfoQueryResponse.Viewer.User, MinimalFragmentModel(rawModel) {
      @get:GraphQLField(
          field = "display_name",
          fieldType = "String",
          graphQLType = "User",
          scheme = "oculus")
      override val displayName: String?
        get() = getNullableString("display_name")

      @get:GraphQLField(
          field = "profile_photo",
          fieldType = "Image",
          graphQLType = "User",
          scheme = "oculus")
      /**
       * profile_photo and profile_image share the schema type Image and read the same uri key.
       * Each has its own class so the two interface types stay distinct.
       */
      override val profilePhoto: RDPAOculusAccountInfoQueryResponse.Viewer.User.ProfilePhoto?
        get() = getNullableTree("profile_photo", ProfilePhoto::class.java)

      @get:GraphQLField(
          field = "profile_image",
          fieldType = "Image",
          graphQLType = "User",
          scheme = "oculus")
      override val profileImage: RDPAOculusAccountInfoQueryResponse.Viewer.User.ProfileImage?
        get() = getNullableTree("profile_image", ProfileImage::class.java)

      @GeneratedGraphQL
      @ThreadSafe
      class ProfileImage @DoNotStrip constructor(rawModel: JSONObject) :
          RDPAOculusAccountInfoQueryResponse.Viewer.User.ProfileImage, MinimalFragmentModel(rawModel) {
        @get:GraphQLField(
            field = "uri",
            fieldType = "Url",
            graphQLType = "Image",
            scheme = "oculus")
        // The schema type is Url, but the value is read with getNullableString, so callers get a
        // String rather than a parsed URI type.
        override val uri: String?
          get() = getNullableString("uri")
      }

      @GeneratedGraphQL
      @ThreadSafe
      class ProfilePhoto @DoNotStrip constructor(rawModel: JSONObject) :
          RDPAOculusAccountInfoQueryResponse.Viewer.User.ProfilePhoto, MinimalFragmentModel(rawModel) {
        @get:GraphQLField(
            field = "uri",
            fieldType = "Url",
            graphQLType = "Image",
            scheme = "oculus")
        override val uri: String?
          get() = getNullableString("uri")
      }
    }
  }
}
