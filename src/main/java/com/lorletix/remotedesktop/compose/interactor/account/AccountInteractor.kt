package com.lorletix.remotedesktop.compose.interactor.account

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.data.model.account.AccountInfo
import com.lorletix.remotedesktop.data.repo.account.AccountRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG = "AccountInteractor"

/** The signed-in account's name, email and picture, fetched once through AccountRepository. */
@ScopedOn(Application::class)
class AccountInteractor @Inject constructor() {
  private val accountRepository: AccountRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_account_AccountRepository_ULSEP_BINDING_ID)

  private val _accountInfo = MutableStateFlow(AccountInfo.EMPTY)
  /** AccountInfo.EMPTY until the account has been fetched. */
  val accountInfo: StateFlow<AccountInfo> = _accountInfo.asStateFlow()

  val email: String
    get() = _accountInfo.value.email

  /** Fetches the account unless it is already known; a failed fetch keeps the last value. */
  suspend fun initAccountInfo() {
    if (_accountInfo.value != AccountInfo.EMPTY) return
    try {
      _accountInfo.value = accountRepository.fetchAccountInfo()
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      BLog.e(TAG, "Failed to fetch account info", e)
    }
  }
}
