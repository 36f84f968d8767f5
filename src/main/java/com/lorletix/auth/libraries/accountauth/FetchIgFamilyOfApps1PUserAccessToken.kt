/*
 * Gets a family-of-apps 1P token for the named account and the given appId from
 * igTokenFetchingHelper, returning its nullable result.
 */
package com.lorletix.auth.libraries.accountauth

internal suspend fun AccountAuthProviderImpl.fetchIgFamilyOfApps1PUserAccessToken(
    loggerInstanceKey: Int,
    accountName: String,
    appId: String
): String? =
    igTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        appId = appId,
        tokenType = TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P)
