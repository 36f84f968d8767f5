/*
 * Invoking an instance suspends on metaTokenFetchingHelper, passing its logger key and appId with
 * TOKEN_TYPE_UAT, and returns the nullable result.
 */
package com.lorletix.auth.libraries.accountauth

internal class AccountAuthProviderImplMetaUserAccessTokenBlockingToken(
    private val impl: AccountAuthProviderImpl,
    private val loggerInstanceKey: Int,
    private val appId: String
) {
    suspend operator fun invoke(): String? = impl.metaTokenFetchingHelper(loggerInstanceKey, appId, TokenType.TOKEN_TYPE_UAT)
}
