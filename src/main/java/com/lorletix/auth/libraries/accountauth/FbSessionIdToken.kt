/*
 * Asks the provider's helper for the session-ID token type, passing the caller's app ID.
 */
package com.lorletix.auth.libraries.accountauth

suspend fun fbSessionIdToken(
  impl: AccountAuthProviderImpl,
  loggerInstanceKey: Int,
  appId: String
): String? = impl.fbTokenFetchingHelper(loggerInstanceKey, appId, TokenType.TOKEN_TYPE_SESSION_ID)
