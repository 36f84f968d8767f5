// Stand-in for the accounts the headset's account service holds (behind HzAccountManager and
// com.lorletix.os.VrAccountManager). A test or the start command adds the account it wants signed
// in: its type, user name and the values the service hands out per token type ("" = user access
// token, "user_id", "account_id", "dsat", ...). Nothing is made up: an unknown token type is null.
package horizonos.supplement.accountauth;

import android.accounts.Account;
import androidx.annotation.Nullable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInAccounts {
  private static final Map<String, Account> sDefaultAccounts = new LinkedHashMap<>();
  private static final Map<Account, Map<String, String>> sTokens = new LinkedHashMap<>();

  private StandInAccounts() {}

  /** Makes the account the default one of its type, with its tokens by token type. */
  public static synchronized Account add(
      String accountType, String userName, Map<String, String> tokensByType) {
    Account account = new Account(userName, accountType);
    sDefaultAccounts.put(accountType, account);
    sTokens.put(account, new LinkedHashMap<>(tokensByType));
    return account;
  }

  public static synchronized void clear() {
    sDefaultAccounts.clear();
    sTokens.clear();
  }

  @Nullable
  public static synchronized Account defaultAccount(String accountType) {
    return sDefaultAccounts.get(accountType);
  }

  /** The token of a type; an app-scoped request ("type:appId" first) falls back to the type. */
  @Nullable
  public static synchronized String token(Account account, String tokenType, @Nullable String appId) {
    Map<String, String> tokens = sTokens.get(account);
    if (tokens == null) {
      return null;
    }
    if (appId != null && tokens.containsKey(tokenType + ":" + appId)) {
      return tokens.get(tokenType + ":" + appId);
    }
    return tokens.get(tokenType);
  }
}
