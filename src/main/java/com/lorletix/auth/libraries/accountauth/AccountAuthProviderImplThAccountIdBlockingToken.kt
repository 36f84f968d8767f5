/*
 * Invoking an instance calls thTokenFetchingHelper with its logger key, accountName, a null appId
 * and TOKEN_TYPE_ACCOUNT_ID, returning the nullable result.
 */
package com.lorletix.auth.libraries.accountauth

internal class AccountAuthProviderImplThAccountIdBlockingToken(
    private val impl: AccountAuthProviderImpl,
    private val loggerInstanceKey: Int,
    private val accountName: String
) {
    suspend operator fun invoke(): String? = impl.thTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        null,
        TokenType.TOKEN_TYPE_ACCOUNT_ID
    )
}
