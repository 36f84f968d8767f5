package com.lorletix.auth.libraries.accountauth

import android.annotation.SuppressLint
import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.auth.libraries.accountauth.logger.AccountAuthLogger
import com.lorletix.auth.libraries.accountauth.logger.GetTokenOverallStatus
import java.util.concurrent.TimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.withTimeout

// Implements the IG token getters: suspending versions, and blocking versions that run
// them on the IO dispatcher with a 15 second timeout.
@SuppressLint(
    "CatchGeneralException",
    "BadSuperClassBroadcastReceiver.SecureBroadcastReceiver",
    "EndpointWithoutSwitchOff",
    "KotlinUseRawLazyDelegation",
    "KotlinGenericsCast",
    "DeprecatedMethod")
class AccountAuthProviderImpl(
    private val appContext: Context,
    private val logger: AccountAuthLogger,
    private val ioDispatcher: CoroutineDispatcher,
    private var operationMode: OperationMode
) : AccountAuthProvider {

    override fun igUserAccessTokenBlocking(
        accountName: String,
        appId: String?
    ): String? {
        // The same instance key must go to startGetToken and endGetToken so the two calls are
        // logged as one attempt.
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_UAT,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            true
        )

        try {
            // The fetch runs in a fresh scope on the IO dispatcher, and get() blocks this thread
            // until it finishes. The 15 second withTimeout is the only limit on that wait.
            val token = CoroutineScope(ioDispatcher).async {
                withTimeout(15.seconds) {
                    igTokenFetchingHelper(
                        instanceKey,
                        accountName,
                        appId,
                        TokenType.TOKEN_TYPE_UAT
                    )
                }
            }.asCompletableFuture().get()
            logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
            return token
        } catch (e: TimeoutCancellationException) {
            logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
            BLog.e(TAG, e, "igUserAccessTokenBlocking: Timed out getting IG User Access Token")
            // The coroutine timeout is rethrown as java.util.concurrent.TimeoutException, and its
            // message is kept.
            throw TimeoutException("Timed out getting IG User Access Token: ${e.message}")
        }
    }

    override suspend fun igFamilyOfApps1PUserAccessToken(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            false
        )

        // There is no timeout here, so the caller's coroutine context decides cancellation. If the
        // helper throws, endGetToken is not reached.
        val userAccessToken = igTokenFetchingHelper(
            instanceKey,
            accountName,
            appId,
            TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P
        )

        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)

        return userAccessToken
    }

    override fun igFamilyOfApps1PUserAccessTokenBlocking(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            true
        )

        try {
            // This follows the same pattern as igUserAccessTokenBlocking: a 15 s limit, and only
            // the timeout is logged as FAILURE before it is rethrown.
            val token = CoroutineScope(ioDispatcher).async {
                withTimeout(15.seconds) {
                    igTokenFetchingHelper(
                        instanceKey, accountName, appId, TokenType.TOKEN_TYPE_FAMILY_OF_APPS_1P
                    )
                }
            }.asCompletableFuture().get()
            logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
            return token
        } catch (e: TimeoutCancellationException) {
            logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
            BLog.e(
                TAG,
                e,
                "igFamilyOfApps1PUserAccessTokenBlocking: Timed out getting IG FOA Access Token"
            )
            throw TimeoutException("Timed out getting IG FOA Access Token: ${e.message}")
        }
    }

    override suspend fun igSessionId(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_SESSION_ID,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            false
        )

        val sessionId = igTokenFetchingHelper(
            instanceKey,
            accountName,
            appId,
            TokenType.TOKEN_TYPE_SESSION_ID
        )

        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)

        return sessionId
    }

    override fun igSessionIdBlocking(
        accountName: String,
        appId: String?
    ): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_SESSION_ID,
            appId,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            true
        )

        try {
            // This follows the same blocking pattern. The log and exception text say "FOA Session
            // ID" even though the token type is TOKEN_TYPE_SESSION_ID.
            val token = CoroutineScope(ioDispatcher).async {
                withTimeout(15.seconds) {
                    igTokenFetchingHelper(
                        instanceKey,
                        accountName,
                        appId,
                        TokenType.TOKEN_TYPE_SESSION_ID
                    )
                }
            }.asCompletableFuture().get()
            logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)
            return token
        } catch (e: TimeoutCancellationException) {
            logger.endGetToken(instanceKey, GetTokenOverallStatus.FAILURE, e.toString())
            BLog.e(
                TAG,
                e,
                "igSessionIdBlocking: Timed out getting IG FOA Session ID"
            )
            throw TimeoutException("Timed out getting IG FOA Session ID: ${e.message}")
        }
    }

    /**
     * There is no appId parameter, so null is passed both to the logger and to the fetch.
     */
    override suspend fun igAccountId(accountName: String): String? {
        val instanceKey = logger.getInstanceKey()
        logger.startGetToken(
            instanceKey,
            AccountType.ACCOUNT_TYPE_INSTAGRAM_SSO,
            TokenType.TOKEN_TYPE_ACCOUNT_ID,
            null,
            AccountAuthUtil.getCurrentProcessName(appContext),
            operationMode.toString(),
            false,
            false
        )

        // A null result still ends with SUCCESS, because only a thrown exception skips
        // endGetToken.
        val accountId = igTokenFetchingHelper(
            instanceKey,
            accountName,
            null,
            TokenType.TOKEN_TYPE_ACCOUNT_ID
        )

        logger.endGetToken(instanceKey, GetTokenOverallStatus.SUCCESS)

        return accountId
    }

}
