// Stand-in for the native library msft_consent_native_lib behind
// com.lorletix.remotedesktop.msft.consent.service.ConsentNativeService, and the store's consent
// activity it opens: it reads the Windows client app's store listing and records the user's
// consent. Input: the Java system property "store.windowsApp.listing" names a properties file
// (or holds ','-separated lines) with appName, longDescription, shortDescription, ageRatingText,
// ageRatingImageUri, iconUrl and coverUrl; without a listing the store answers error 404. The
// Java system property "store.windowsApp.consent" is what the user answers in the consent
// activity (accept, the default, or decline: the activity is closed and nothing completes).
package com.lorletix.hoststandins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Properties;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(
    className = "com.lorletix.remotedesktop.msft.consent.service.ConsentNativeService",
    isInAndroidSdk = false)
public class ShadowConsentNativeService {
  public static final String LISTING = "store.windowsApp.listing";
  public static final String CONSENT = "store.windowsApp.consent";
  static final int ERROR_NOT_FOUND = 404;
  private static volatile boolean consented;

  @RealObject private Object realObject;
  private boolean destroyed;

  private static Properties listing() {
    String src = System.getProperty(LISTING);
    if (src == null || src.isEmpty()) {
      return null;
    }
    Properties p = new Properties();
    File f = new File(src);
    try (Reader r = f.isFile() ? new FileReader(f) : new StringReader(src.replace(',', '\n'))) {
      p.load(r);
    } catch (IOException e) {
      return null;
    }
    return p.getProperty("appName") == null ? null : p;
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
    Properties p = listing();
    if (p == null) {
      callBack("onMetadataError", ERROR_NOT_FOUND);
      return true;
    }
    callBack(
        "onMetadataReceived",
        p.getProperty("appName", ""),
        p.getProperty("longDescription", ""),
        p.getProperty("shortDescription", ""),
        p.getProperty("ageRatingText", ""),
        p.getProperty("ageRatingImageUri", ""),
        p.getProperty("iconUrl", ""),
        p.getProperty("coverUrl", ""));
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
