// Stand-in for the native library msft_consent_native_lib behind
// com.lorletix.remotedesktop.msft.consent.service.ConsentNativeService, and the store's consent
// activity it opens: it reads the Windows client app's store listing and records the user's
// consent. The listing is asked of the GraphQL backend that the setting
// remotedesktop.graphql.server names (persisted query StoreAppListingQuery, variable package_name,
// the signed-in account's user access token); its answer's app_store_listing carries appName,
// longDescription, shortDescription, ageRatingText, ageRatingImageUri, iconUrl and coverUrl. No
// server set, or none answering, is the network error (3); no listing, error 404; a refused
// token, 401. The Java system property "store.windowsApp.consent" is what the user answers in the
// consent activity (accept, the default, or decline: the activity is closed and nothing completes).
package com.lorletix.hoststandins;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.lorletix.auth.libraries.accountauth.AccountType;
import com.lorletix.remotedesktop.graphql.ProvidesOkHttpClientKt;
import horizonos.supplement.accountauth.StandInAccounts;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(
    className = "com.lorletix.remotedesktop.msft.consent.service.ConsentNativeService",
    isInAndroidSdk = false)
public class ShadowConsentNativeService {
  public static final String CONSENT = "store.windowsApp.consent";
  static final int ERROR_NETWORK = 3;
  static final int ERROR_UNAUTHORIZED = 401;
  static final int ERROR_NOT_FOUND = 404;
  static final String PACKAGE = "com.microsoft.rdc.androidx";
  private static volatile boolean consented;

  @RealObject private Object realObject;
  private boolean destroyed;

  /** The backend's answer to the store-listing query, made as the account signed in. */
  private static JSONObject queryListing(String server) throws IOException, JSONException {
    Account account = StandInAccounts.defaultAccount(AccountType.ACCOUNT_TYPE_OCULUS);
    String token = account == null ? null : StandInAccounts.token(account, "", null);
    String form =
        "client_doc_id=StoreAppListingQuery&variables="
            + URLEncoder.encode(new JSONObject().put("package_name", PACKAGE).toString(), "UTF-8")
            + "&access_token="
            + URLEncoder.encode(token == null ? "" : token, "UTF-8");
    HttpURLConnection c = (HttpURLConnection) new URL(new URL(server), "graphql").openConnection();
    try {
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        out.write(form.getBytes(StandardCharsets.UTF_8));
      }
      try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
        return new JSONObject(in.hasNext() ? in.next() : "{}");
      }
    } finally {
      c.disconnect();
    }
  }

  private void callBack(String name, Object... args) {
    new Handler(Looper.getMainLooper())
        .post(
            () -> {
              if (destroyed) {
                return;
              }
              for (Method m : realObject.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                  try {
                    m.setAccessible(true);
                    m.invoke(realObject, args);
                    return;
                  } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name + " failed", e);
                  }
                }
              }
            });
  }

  @Implementation
  protected boolean nativeQueryWindowsAppMetadata(Context context) {
    destroyed = false;
    String server = System.getProperty(ProvidesOkHttpClientKt.GRAPHQL_SERVER_PROPERTY);
    new Thread(
            () -> {
              JSONObject answer;
              try {
                answer = server == null ? null : queryListing(server);
              } catch (IOException | JSONException e) {
                answer = null;
              }
              if (answer == null) {
                callBack("onMetadataError", ERROR_NETWORK);
                return;
              }
              JSONObject data = answer.optJSONObject("data");
              JSONObject p = data == null ? null : data.optJSONObject("app_store_listing");
              if (p == null) {
                callBack("onMetadataError", answer.has("error") ? ERROR_UNAUTHORIZED : ERROR_NOT_FOUND);
                return;
              }
              callBack(
                  "onMetadataReceived",
                  p.optString("appName"),
                  p.optString("longDescription"),
                  p.optString("shortDescription"),
                  p.optString("ageRatingText"),
                  p.optString("ageRatingImageUri"),
                  p.optString("iconUrl"),
                  p.optString("coverUrl"));
            },
            "store-listing")
        .start();
    return true;
  }

  @Implementation
  protected boolean nativeAcceptWindowsAppConsent(Context context) {
    destroyed = false;
    if ("decline".equalsIgnoreCase(System.getProperty(CONSENT, "accept"))) {
      return true; // the user closed the consent activity
    }
    consented = true;
    callBack("onConsentCompleted");
    return true;
  }

  @Implementation
  protected boolean nativeDestroy() {
    destroyed = true;
    return true;
  }

  public static boolean hasConsented() {
    return consented;
  }
}
