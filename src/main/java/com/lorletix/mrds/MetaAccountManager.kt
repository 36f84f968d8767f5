/*
 * Reads authentication tokens for three fixed pairs of account type and token type through one
 * shared VrAccountManager. Each property getter calls getToken again, which finds the default
 * account of that type, asks for its token, and turns a missing account or an authenticator or I/O
 * failure into a logged null. getInstance creates the single instance the first time it is called,
 * using that call's context; contexts passed to later calls are ignored.
 */
package com.lorletix.mrds

import android.accounts.AuthenticatorException
import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.os.VrAccountManager
import java.io.IOException

private const val TAG = "MrdsService_Java_MetaAccountManager"

class MetaAccountManager private constructor(context: Context) {

  private val accountManager: VrAccountManager = VrAccountManager(context)

  val metaAccessToken: String?
    get() = getToken("com.meta", "")

  val metaAccountID: String?
    get() = getToken("com.meta", "account_id")

  val oculusAccountID: String?
    get() = getToken("com.lorletix", "user_id")

  private fun getToken(accountType: String, tokenType: String): String? {
    val account = accountManager.getDefaultAccount(accountType)
    if (account == null) {
      BLog.e(TAG, "No account available for type: $accountType")
      return null
    }
    // Only these two exception types become null; any other exception thrown by getToken reaches
    // the caller.
    return try {
      accountManager.getToken(account, tokenType, null)
    } catch (e: AuthenticatorException) {
      BLog.e(TAG, "Error fetching token for account type $accountType", e)
      null
    } catch (e: IOException) {
      BLog.e(TAG, "Error fetching token for account type $accountType", e)
      null
    }
  }

  companion object {
    private var instance: MetaAccountManager? = null

    @JvmStatic
    fun getInstance(context: Context): MetaAccountManager? {
      if (instance == null) {
        instance = MetaAccountManager(context)
      }
      return instance
    }
  }
}
