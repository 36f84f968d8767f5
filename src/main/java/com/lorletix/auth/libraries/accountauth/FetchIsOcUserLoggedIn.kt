/*
 * Delegates to isOcUserLoggedIn, returning its nullable Boolean unchanged, null included.
 */
package com.lorletix.auth.libraries.accountauth

internal suspend fun AccountAuthProviderImpl.fetchIsOcUserLoggedIn(): Boolean? = isOcUserLoggedIn()
