/*
 * Hands out one process-wide helper that builds scoped launchers lazily and caches them: one
 * family launcher and one per TrustedApp. All of them share the inherited plugin sets and the
 * delegating enforcement and reporter. The synchronized getters keep two threads from building two
 * launchers for the same scope. Receiver registration takes positional extras and uses the
 * inherited registration when neither extra is given.
 */
package com.facebook.secure.context;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.FamilyIntentScope;
import com.facebook.secure.receiver.DynamicBroadcastReceiverBase;
import com.facebook.secure.trustedapp.TrustedApp;
import javax.annotation.Nullable;

/** The process's entry to scoped intent launching and secure receiver registration. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class SecureContextHelper extends SecureContextHelperCoreImpl {
  private static @Nullable SecureContextHelper sInstance;

  private @Nullable FamilyIntentLauncher mFamilyIntentLauncher;

  protected SecureContextHelper() {}

  public static synchronized SecureContextHelper get() {
    if (sInstance == null) {
      sInstance = new SecureContextHelper();
    }
    return sInstance;
  }

  /** Launches within the apps signed as the family. */
  public final synchronized FamilyIntentLauncher family() {
    // Built on the first call and reused, so every caller shares one scope and its enforcement.
    if (mFamilyIntentLauncher == null) {
      mFamilyIntentLauncher =
          new FamilyIntentLauncher(
              new FamilyIntentScope(sDelegatingEnforcement, sDelegatingReporter),
              mIntentLaunchingPlugins,
              mIntentLaunchObservingPlugins);
    }
    return mFamilyIntentLauncher;
  }

  /** Launches within the apps the TrustedApp names; one launcher per TrustedApp. */
  public final synchronized ScopedIntentLauncher trustedApp(TrustedApp app) {
    // Cached in the inherited map under the TrustedApp, so later calls for the same app return
    // this launcher.
    ScopedIntentLauncher launcher = mTrustedAppIntentLaunchers.get(app);
    if (launcher == null) {
      launcher =
          new ScopedIntentLauncher(
              getTrustedAppIntentScope(app), mIntentLaunchingPlugins, mIntentLaunchObservingPlugins, null);
      mTrustedAppIntentLaunchers.put(app, launcher);
    }
    return launcher;
  }

  /**
   * Registers the receiver for each of its filters. Optional extras: the permission senders must
   * hold, then the Handler to receive on.
   */
  public final boolean registerBroadcastReceiver(
      Context context, DynamicBroadcastReceiverBase receiver, @Nullable Object... permissionAndHandler) {
    // The extras are positional: the first must be a String or null and the second a Handler or
    // null, or the cast throws ClassCastException. Extras beyond two are ignored. For example,
    // ("perm") gives permission "perm" and a null handler, which still takes the loop below.
    String permission =
        permissionAndHandler != null && permissionAndHandler.length > 0
            ? (String) permissionAndHandler[0]
            : null;
    Handler handler =
        permissionAndHandler != null && permissionAndHandler.length > 1
            ? (Handler) permissionAndHandler[1]
            : null;
    if (permission == null && handler == null) {
      return SecureContextHelperCoreImpl.registerBroadcastReceiver(context, receiver);
    }
    int flags =
        receiver.shouldRegistrationExport() == DynamicBroadcastReceiverBase.ExportOptions.EXPORTED
            ? Context.RECEIVER_EXPORTED
            : Context.RECEIVER_NOT_EXPORTED;
    for (IntentFilter filter : receiver.getIntentFilters()) {
      // Only API 33 and later take the export flags; earlier releases register without them.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(receiver, filter, permission, handler, flags);
      } else {
        context.registerReceiver(receiver, filter, permission, handler);
      }
    }
    // Returns true once every filter is registered, including for a receiver with no filters.
    return true;
  }
}
