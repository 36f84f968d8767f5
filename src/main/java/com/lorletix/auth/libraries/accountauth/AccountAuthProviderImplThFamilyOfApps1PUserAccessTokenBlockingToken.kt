/*
 * Holds an accountName and appId for one request; invoking it passes both, with the logger key and
 * TOKEN_TYPE_FAMILY_OF_APPS_1P, to thTokenFetchingHelper.
 */
package com.lorletix.auth.libraries.accountauth

internal class AccountAuthProviderImplThFamilyOfApps1PUserAccessTokenBlockingToken(
    private val impl: AccountAuthProviderImpl,
    private val loggerInstanceKey: Int,
    private val accountName: String,
    private val appId: String
) {
    suspend operator fun invoke(): String? = impl.thTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        appId,
        TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P
    )
}
