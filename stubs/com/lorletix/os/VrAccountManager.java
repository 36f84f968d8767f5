// Stand-in for the OS SDK's account manager com.lorletix.os.VrAccountManager: answers from the
// stand-in accounts in horizonos.supplement.accountauth.StandInAccounts.
package com.lorletix.os;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.content.Context;
import androidx.annotation.Nullable;
import horizonos.supplement.accountauth.StandInAccounts;
import java.io.IOException;

public class VrAccountManager {
  public VrAccountManager(Context context) {}

  @Nullable
  public Account getDefaultAccount(String accountType) {
    return StandInAccounts.defaultAccount(accountType);
  }

  @Nullable
  public String getToken(Account account, String tokenType)
      throws AuthenticatorException, IOException {
    return getToken(account, tokenType, null);
  }

  @Nullable
  public String getToken(Account account, String tokenType, @Nullable String appId)
      throws AuthenticatorException, IOException {
    if (StandInAccounts.defaultAccount(account.type) == null) {
      throw new AuthenticatorException("No account of type " + account.type);
    }
    return StandInAccounts.token(account, tokenType, appId);
  }
}
