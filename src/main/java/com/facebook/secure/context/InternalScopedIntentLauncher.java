package com.facebook.secure.context;

import android.content.Context;
import android.content.Intent;

import com.facebook.secure.intent.BaseIntentScope;
import com.facebook.secure.intent.plugins.IntentLaunchingPlugin;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * An intent launcher that can access intent launching functionality that cannot be accessed by an
 * outside caller, but can be accessed by any component running inside of the same application.
 */
public final class InternalScopedIntentLauncher extends ScopedIntentLauncher {
  /**
   * Public entry point; the sender permission is always null here, because the only constructor
   * that takes one is private.
   */
  public InternalScopedIntentLauncher(
      BaseIntentScope intentScope,
      Set<IntentLaunchingPlugin> plugins,
      List<Object> securableParts) {
    this(intentScope, plugins, securableParts, null);
  }

  /**
   * Forwards all four values, including the possibly null sender permission, to
   * ScopedIntentLauncher.
   */
  private InternalScopedIntentLauncher(
      BaseIntentScope intentScope,
      Set<IntentLaunchingPlugin> plugins,
      List<Object> securableParts,
      @Nullable String senderPermission) {
    super(intentScope, plugins, securableParts, senderPermission);
  }

  /**
   * The overrides only delegate, keeping ScopedIntentLauncher's behaviour unchanged.
   */
  @Override
  public final boolean launchActivity(Intent intent, Context context) {
    return super.launchActivity(intent, context);
  }

  @Override
  public final boolean sendBroadcast(Intent intent, Context context) {
    return super.sendBroadcast(intent, context);
  }

  @Override
  public final boolean sendBroadcast(Intent intent, Context context, @Nullable String receiverPermission) {
    return super.sendBroadcast(intent, context, receiverPermission);
  }
}
