/*
 * Gets the TOKEN_TYPE_UAT token for an account and a required appId through igTokenFetchingHelper;
 * a null result is passed straight back.
 */
package com.lorletix.auth.libraries.accountauth

internal suspend fun AccountAuthProviderImpl.fetchIgUserAccessToken(
    loggerInstanceKey: Int,
    accountName: String,
    appId: String
): String? =
    igTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        appId = appId,
        tokenType = TokenType.TOKEN_TYPE_UAT)
