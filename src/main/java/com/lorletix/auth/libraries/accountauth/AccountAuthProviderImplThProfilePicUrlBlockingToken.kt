/*
 * Invoking an instance calls thTokenFetchingHelper with TOKEN_TYPE_PROFILE_PIC_URL and a null
 * appId.
 */
package com.lorletix.auth.libraries.accountauth

internal class AccountAuthProviderImplThProfilePicUrlBlockingToken(
    private val impl: AccountAuthProviderImpl,
    private val loggerInstanceKey: Int,
    private val accountName: String
) {
    /**
     * The trailing false is the only extra argument among the th wrappers shown.
     */
    suspend operator fun invoke(): String? = impl.thTokenFetchingHelper(
        loggerInstanceKey,
        accountName,
        null,
        TokenType.TOKEN_TYPE_PROFILE_PIC_URL,
        false
    )
}
