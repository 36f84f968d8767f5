/*
 * Registers an application-scoped injector provider that builds the AccountAuthProvider from the
 * application context, the platform AccountManager, AuthControl, HzAccountManager, a
 * VrAccountManager and an AccountAuthLogger fetched from the application scope.
 */
@file:InjectorModule

package com.lorletix.auth.libraries.accountauth

import android.accounts.AccountManager
import android.app.Application

import com.facebook.inject.InjectorModule
import com.facebook.inject.ProviderMethod
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.authapi.AuthControl
import com.lorletix.os.VrAccountManager

import horizonos.supplement.accountauth.HzAccountManager

/**
 * Read once when this file's top-level values initialise and shared by every dependency the
 * provider below constructs.
 */
private val appContext = AppContext.requireApplication()

/**
 * Scoped on Application, so the injector shares one AccountAuthProvider instance across the
 * application.
 */
@ProviderMethod
@ScopedOn(Application::class)
fun provideAccountAuthProvider(): AccountAuthProvider =
    AccountAuthProviderImpl(
        appContext,
        AccountManager.get(appContext),
        AuthControl(appContext),
        HzAccountManager.getInstance(appContext),
        ApplicationScope.get<AccountAuthLogger>(
                UL.id._UL__ULSEP_com_lorletix_auth_libraries_accountauth_logger_AccountAuthLogger_ULSEP_BINDING_ID)
            .get(),
        vrAccountManager = VrAccountManager(appContext))
