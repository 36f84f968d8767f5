package com.lorletix.remotedesktop.compose.viewmodels.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.compose.interactor.account.AccountInteractor
import com.lorletix.remotedesktop.data.model.account.AccountInfo
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Provides account information to the UI. Acts as the bridge between the account interactor and
 * the UI, and initializes the account info when created.
 */
class AccountViewModel : ViewModel() {

  private val accountInteractor: AccountInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_account_AccountInteractor_ULSEP_BINDING_ID)

  /**
   * Reading the delegated interactor here resolves it during construction, so this must stay below
   * its declaration. The value is null until account info is available.
   */
  val accountInfo: StateFlow<AccountInfo?> = accountInteractor.accountInfo

  init {
    // Runs in viewModelScope, so initialization is cancelled if the ViewModel is cleared first.
    viewModelScope.launch { accountInteractor.initAccountInfo() }
  }
}
