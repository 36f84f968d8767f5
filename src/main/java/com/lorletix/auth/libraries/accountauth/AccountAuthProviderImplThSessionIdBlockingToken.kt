/*
 * Invoking an instance passes its logger key, accountName and appId to thTokenFetchingHelper with
 * TOKEN_TYPE_SESSION_ID, returning the helper's nullable result.
 */
package com.lorletix.auth.libraries.accountauth

internal class AccountAuthProviderImplThSessionIdBlockingToken(
    private val impl: AccountAuthProviderImpl,
    private val loggerInstanceKey: Int,
    private val accountName: String,
    private val appId: String
) {
    suspend operator fun invoke(): String? = impl.thTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        appId,
        TokenType.TOKEN_TYPE_SESSION_ID
    )
}
