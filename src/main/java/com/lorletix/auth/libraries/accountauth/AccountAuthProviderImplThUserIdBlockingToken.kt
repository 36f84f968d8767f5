/*
 * Uses the same TOKEN_TYPE_USER_ID as the meta user-id wrapper, but through thTokenFetchingHelper
 * with an accountName and null appId.
 */
package com.lorletix.auth.libraries.accountauth

internal class AccountAuthProviderImplThUserIdBlockingToken(
    private val impl: AccountAuthProviderImpl,
    private val loggerInstanceKey: Int,
    private val accountName: String
) {
    suspend operator fun invoke(): String? = impl.thTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        null,
        TokenType.TOKEN_TYPE_USER_ID
    )
}
