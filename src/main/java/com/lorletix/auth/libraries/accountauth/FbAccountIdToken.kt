/*
 * Asks the provider's helper for the account-ID token type, passing no app ID.
 */
package com.lorletix.auth.libraries.accountauth

suspend fun fbAccountIdToken(impl: AccountAuthProviderImpl, loggerInstanceKey: Int): String? =
    impl.fbTokenFetchingHelper(loggerInstanceKey, null, TokenType.TOKEN_TYPE_ACCOUNT_ID)
