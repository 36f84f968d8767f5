/*
 * Asks the provider's helper for the TOKEN_TYPE_UAT token, passing the caller's app ID.
 */
package com.lorletix.auth.libraries.accountauth

suspend fun fbUserAccessToken(
    impl: AccountAuthProviderImpl,
    loggerInstanceKey: Int,
    appId: String,
): String? = impl.fbTokenFetchingHelper(loggerInstanceKey, appId, TokenType.TOKEN_TYPE_UAT)
