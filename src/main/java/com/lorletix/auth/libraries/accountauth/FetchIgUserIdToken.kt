/*
 * Gets the user-id token for an account through igTokenFetchingHelper; no app id is sent, and a
 * null result passes through.
 */
package com.lorletix.auth.libraries.accountauth

internal suspend fun AccountAuthProviderImpl.fetchIgUserIdToken(
    loggerInstanceKey: Int,
    accountName: String
): String? =
    igTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        appId = null,
        tokenType = TokenType.TOKEN_TYPE_USER_ID)
