/*
 * Lazily builds and caches intent scopes and the internal launcher, one set per instance, guarding
 * each lazy step with the instance lock. Every scope created here receives the same static
 * enforcement and reporter objects, so the static setters change behaviour for scopes already
 * built. The launching and observing plugins are read from the config holder once per instance and
 * passed to the internal launcher. A static helper registers dynamic broadcast receivers with
 * export flags that depend on the SDK level.
 */
package com.facebook.secure.context;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.facebook.annotations.OkToExtend;
import com.facebook.secure.config.libs.SecureContextHelperConfigHolder;
import com.facebook.secure.intent.InternalIntentScope;
import com.facebook.secure.intent.LaunchEnforcement;
import com.facebook.secure.intent.ThirdPartyIntentScope;
import com.facebook.secure.intent.TrustedAppIntentScope;
import com.facebook.secure.intent.plugins.IntentLaunchingPlugin;
import com.facebook.secure.logger.Reporter;
import com.facebook.secure.receiver.DynamicBroadcastReceiverBase;
import com.facebook.secure.trustedapp.TrustedApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/** Core implementation of the SecureContextHelper. Exposes a set of scoped intent launchers. */
@OkToExtend
public class SecureContextHelperCoreImpl {

  private static @Nullable SecureContextHelperCoreImpl sSecureContextHelperCoreImpl = null;

  protected static final DelegatingReporter sDelegatingReporter = new DelegatingReporter();

  /**
   * One enforcement object is shared by every internal and trusted-app scope; setEnforceMode
   * changes its mode in place rather than replacing it.
   */
  protected static final LaunchEnforcement sDelegatingEnforcement = new LaunchEnforcement();

  /**
   * Read from the config holder when the instance is constructed, not on each launch.
   */
  protected final Set<IntentLaunchingPlugin> mIntentLaunchingPlugins =
      SecureContextHelperConfigHolder.get().getIntentLaunchingPlugins();
  protected final List<Object> mIntentLaunchObservingPlugins =
      SecureContextHelperConfigHolder.get().getIntentLaunchObservingPlugins();

  private @Nullable InternalIntentScope mInternalIntentScope = null;
  private @Nullable ThirdPartyIntentScope mThirdPartyIntentScope = null;
  /**
   * Stays null until the first call to internal(), then is reused.
   */
  protected @Nullable InternalScopedIntentLauncher mInternalIntentLauncher = null;
  private @Nullable ThirdPartyIntentLauncher mThirdPartyIntentLauncher = null;
  /**
   * Holds one scope per trusted app, keyed by the app's equality, and is only touched inside the
   * synchronized getter.
   */
  private Map<TrustedApp, TrustedAppIntentScope> mTrustedAppIntentScopes = new HashMap<>();
  protected final Map<TrustedApp, ScopedIntentLauncher> mTrustedAppIntentLaunchers =
      new HashMap<>();

  /**
   * Protected so that only subclasses and this package can create instances.
   */
  protected SecureContextHelperCoreImpl() {}

  public static void setEnforceMode(LaunchEnforcement.EnforceMode enforceMode) {
    sDelegatingEnforcement.setEnforceMode(enforceMode);
  }

  /** Sets the reporter that the shared delegating reporter forwards to. */
  public static void setReporter(Reporter reporter) {
    sDelegatingReporter.setReporter(reporter);
  }

  /** Internal intent launching. */
  public final synchronized InternalScopedIntentLauncher internal() {
    // The check and the creation both run under the instance lock, so concurrent callers receive
    // the same launcher.
    if (mInternalIntentLauncher == null) {
      mInternalIntentLauncher =
          new InternalScopedIntentLauncher(
              getInternalIntentScope(), mIntentLaunchingPlugins, mIntentLaunchObservingPlugins);
    }
    return mInternalIntentLauncher;
  }

  /**
   * Called from internal() while that method already holds the same lock, which Java allows to be
   * taken again.
   */
  private synchronized InternalIntentScope getInternalIntentScope() {
    if (mInternalIntentScope == null) {
      mInternalIntentScope = new InternalIntentScope(sDelegatingEnforcement, sDelegatingReporter);
    }

    return mInternalIntentScope;
  }

  protected final synchronized TrustedAppIntentScope getTrustedAppIntentScope(TrustedApp app) {
    // The first request for an app creates its scope; later requests with an equal app return the
    // cached one.
    if (!mTrustedAppIntentScopes.containsKey(app)) {
      mTrustedAppIntentScopes.put(
          app, new TrustedAppIntentScope(app, sDelegatingEnforcement, sDelegatingReporter));
    }

    return mTrustedAppIntentScopes.get(app);
  }

  /**
   * Registers the receiver once for each filter it reports; an empty filter list registers nothing
   * and still returns true.
   */
  public static boolean registerBroadcastReceiver(
      Context context, DynamicBroadcastReceiverBase broadcastReceiver) {
    for (IntentFilter intentFilter : broadcastReceiver.getIntentFilters()) {
      // With DEFAULT, no export flag is ever passed, whatever the SDK level.
      if (broadcastReceiver.shouldRegistrationExport()
          == DynamicBroadcastReceiverBase.ExportOptions.DEFAULT) {
        context.registerReceiver(broadcastReceiver, intentFilter);
      } else {
        // Any option other than DEFAULT and EXPORTED is treated as not exported.
        boolean exported =
            broadcastReceiver.shouldRegistrationExport()
                == DynamicBroadcastReceiverBase.ExportOptions.EXPORTED;
        // Explicit export flags are only passed when both device and target SDK are 34 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            && context.getApplicationInfo().targetSdkVersion
                >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          context.registerReceiver(
              broadcastReceiver,
              intentFilter,
              exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
          // On an older device or target SDK, the export choice is dropped and the plain overload
          // is used.
          context.registerReceiver(broadcastReceiver, intentFilter);
        }
      }
    }
    return true;
  }
}
