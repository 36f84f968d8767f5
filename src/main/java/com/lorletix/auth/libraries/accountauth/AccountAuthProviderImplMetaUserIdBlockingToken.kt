/*
 * Invoking an instance calls metaTokenFetchingHelper with its logger key, a null appId and
 * TOKEN_TYPE_USER_ID, returning the nullable result.
 */
package com.lorletix.auth.libraries.accountauth

internal class AccountAuthProviderImplMetaUserIdBlockingToken(
    private val impl: AccountAuthProviderImpl,
    private val loggerInstanceKey: Int
) {
    suspend operator fun invoke(): String? = impl.metaTokenFetchingHelper(loggerInstanceKey, null, TokenType.TOKEN_TYPE_USER_ID)
}
