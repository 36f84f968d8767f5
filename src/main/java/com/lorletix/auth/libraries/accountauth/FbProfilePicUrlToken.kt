/*
 * Asks the helper for the profile-pic URL token with no app ID; unlike the other wrappers, it
 * passes false as a fourth argument.
 */
package com.lorletix.auth.libraries.accountauth

suspend fun fbProfilePicUrlToken(impl: AccountAuthProviderImpl, loggerInstanceKey: Int): String? =
    impl.fbTokenFetchingHelper(loggerInstanceKey, null, TokenType.TOKEN_TYPE_PROFILE_PIC_URL, false)
