package com.lorletix.auth.libraries.accountauth

private val TAG = AccountAuthProviderImpl::class.java.simpleName

/**
 * Same value as AccountAuthUtil.TOKEN_FETCHING_TIMEOUT_IN_SECONDS; change both together.
 */
private const val TOKEN_FETCHING_TIMEOUT_IN_SECONDS = 15

private const val LINKED_ACCOUNT_REMOVED_ACTION = "com.lorletix.auth.control.linkedaccount.removed"
