/*
 * Delegates to isFbAccountSSOEnabled, returning its nullable Boolean unchanged, null included.
 */
package com.lorletix.auth.libraries.accountauth

internal suspend fun AccountAuthProviderImpl.fetchIsFbAccountSSOEnabled(): Boolean? =
    isFbAccountSSOEnabled()
