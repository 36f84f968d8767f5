/*
 * Gets the account-id token through metaTokenFetchingHelper, which takes no account name;
 * loggerInstanceKey is passed as ocMetaLogInstanceKey.
 */
package com.lorletix.auth.libraries.accountauth

internal suspend fun AccountAuthProviderImpl.fetchMetaAccountIdToken(loggerInstanceKey: Int): String? =
    metaTokenFetchingHelper(
        ocMetaLogInstanceKey = loggerInstanceKey,
        appId = null,
        tokenType = TokenType.TOKEN_TYPE_ACCOUNT_ID)
