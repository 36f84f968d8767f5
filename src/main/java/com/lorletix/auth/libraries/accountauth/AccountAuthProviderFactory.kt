/*
 * Builds an AccountAuthProvider by creating each collaborator from the application context and
 * handing them all to AccountAuthProviderImpl.
 */
package com.lorletix.auth.libraries.accountauth

import android.accounts.AccountManager
import android.content.Context

import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthQuickPerformanceLogger
import com.lorletix.authapi.AuthControl
import com.lorletix.os.VrAccountManager

import horizonos.supplement.accountauth.HzAccountManager

/** Factory for creating AccountAuthProvider instances */
object AccountAuthProviderFactory {
  /** Creates an AccountAuthProvider bound to the application context */
  fun create(context: Context): AccountAuthProvider {
    // The non-null assertion throws NullPointerException if the context has no application
    // context; every collaborator below gets this context, not the caller's.
    val applicationContext = context.applicationContext!!

    val androidAccountManager = AccountManager.get(applicationContext)
    val authControl = AuthControl(applicationContext)
    val accountAuthLogger: AccountAuthLogger = AccountAuthQuickPerformanceLogger()
    val accountManager = HzAccountManager.getInstance(applicationContext)
    val vrAccountManager = VrAccountManager(applicationContext)

    // The first five arguments are positional, so their order must match the constructor's
    // parameters; vrAccountManager is passed by name.
    return AccountAuthProviderImpl(
        applicationContext,
        androidAccountManager,
        authControl,
        accountManager,
        accountAuthLogger,
        vrAccountManager = vrAccountManager
    )
  }
}
