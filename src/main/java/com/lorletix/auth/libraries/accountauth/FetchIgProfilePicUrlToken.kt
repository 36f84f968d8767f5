package com.lorletix.auth.libraries.accountauth

/**
 * The only Ig fetcher here that sets shouldCache, and it sets it to false, so the
 * secure store is bypassed.
 */
internal suspend fun AccountAuthProviderImpl.fetchIgProfilePicUrlToken(
    loggerInstanceKey: Int,
    accountName: String
): String? =
    igTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        appId = null,
        tokenType = TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        shouldCache = false)
