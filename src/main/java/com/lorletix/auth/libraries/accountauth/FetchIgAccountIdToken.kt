/*
 * Gets the named account's account-id token from igTokenFetchingHelper with no app id, returning
 * its nullable result as is.
 */
package com.lorletix.auth.libraries.accountauth

internal suspend fun AccountAuthProviderImpl.fetchIgAccountIdToken(
    loggerInstanceKey: Int,
    accountName: String
): String? =
    igTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        appId = null,
        tokenType = TokenType.TOKEN_TYPE_ACCOUNT_ID)
