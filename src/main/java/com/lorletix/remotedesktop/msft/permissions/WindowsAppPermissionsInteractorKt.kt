/*
 * Holds the intent action, extra keys and log tag that the permissions interactor uses when
 * launching the Windows App.
 */
@file:JvmName("WindowsAppPermissionsInteractorKt")

package com.lorletix.remotedesktop.msft.permissions

internal const val RUNTIME_PERMISSIONS_EXTRA = "permissions"

/**
 * Extras key for the request callback's binder.
 */
internal const val CALLBACK_EXTRA = "callback"

internal const val REQUEST_RUNTIME_PERMISSIONS_ACTION = "com.microsoft.windowsapp.REQUEST_RUNTIME_PERMISSIONS"

internal const val TAG = "WinAppPermsMgr"
