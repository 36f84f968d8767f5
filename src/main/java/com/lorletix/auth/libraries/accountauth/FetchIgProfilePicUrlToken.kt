package com.lorletix.auth.libraries.accountauth

/**
 * The only Ig fetcher here that sets forceFinishOnMainThread, and it sets it to false.
 */
internal suspend fun AccountAuthProviderImpl.fetchIgProfilePicUrlToken(
    loggerInstanceKey: Int,
    accountName: String
): String =
    igTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        targetAppId = null,
        tokenType = TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        forceFinishOnMainThread = false)
