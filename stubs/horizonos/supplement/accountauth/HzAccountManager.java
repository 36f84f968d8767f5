// Stand-in for the OS account service client horizonos.supplement.accountauth.HzAccountManager:
// answers from the stand-in accounts in StandInAccounts (given by the test or the start command).
package horizonos.supplement.accountauth;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import java.io.IOException;

public class HzAccountManager {
  private static HzAccountManager sInstance;

  public HzAccountManager(@Nullable Object opaqueContext) {}

  public static synchronized HzAccountManager getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new HzAccountManager(context);
    }
    return sInstance;
  }

  @Nullable
  public Account getDefaultAccountBlocking(String accountType) {
    return StandInAccounts.defaultAccount(accountType);
  }

  /** An account of the service is logged in while it has a user access token. */
  public boolean isLoggedIn(Account account) {
    return StandInAccounts.token(account, "", null) != null;
  }

  @Nullable
  public String getTokenBlocking(
      Account account, String tokenType, @Nullable String appId, @Nullable Bundle options)
      throws AuthenticatorException, IOException {
    if (StandInAccounts.defaultAccount(account.type) == null) {
      throw new AuthenticatorException("No account of type " + account.type);
    }
    return StandInAccounts.token(account, tokenType, appId);
  }
}
