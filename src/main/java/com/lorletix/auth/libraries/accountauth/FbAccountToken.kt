/*
 * Returns the provider's Fb account as an Android Account, which may be null.
 */
package com.lorletix.auth.libraries.accountauth

import android.accounts.Account

suspend fun fbAccountToken(impl: AccountAuthProviderImpl): Account? =
    impl.fbAccount()
