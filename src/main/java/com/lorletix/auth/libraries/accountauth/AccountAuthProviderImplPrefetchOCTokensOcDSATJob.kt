/*
 * Its suspending invocation only calls prefetchOcDSATAndSaveInCache on impl's
 * oculusAccountAuthProvider and returns nothing.
 */
package com.lorletix.auth.libraries.accountauth

internal class AccountAuthProviderImplPrefetchOCTokensOcDSATJob(private val impl: AccountAuthProviderImpl) {
    suspend operator fun invoke() {
        impl.oculusAccountAuthProvider.prefetchOcDSATAndSaveInCache()
    }
}
