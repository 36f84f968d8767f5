/*
 * Asks the provider's helper for a TOKEN_TYPE_FAMILY_OF_APPS_1P token, passing the caller's app
 * ID.
 */
package com.lorletix.auth.libraries.accountauth

suspend fun fbFamilyOfApps1PUserAccessToken(
  impl: AccountAuthProviderImpl,
  loggerInstanceKey: Int,
  appId: String
): String? = impl.fbTokenFetchingHelper(loggerInstanceKey, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P)
