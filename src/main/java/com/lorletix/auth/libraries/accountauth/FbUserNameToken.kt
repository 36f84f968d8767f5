/*
 * Asks the provider's helper for the user-name token type, without an app ID.
 */
package com.lorletix.auth.libraries.accountauth

suspend fun fbUserNameToken(impl: AccountAuthProviderImpl, loggerInstanceKey: Int): String? =
    impl.fbTokenFetchingHelper(loggerInstanceKey, null, TokenType.TOKEN_TYPE_USER_NAME)
