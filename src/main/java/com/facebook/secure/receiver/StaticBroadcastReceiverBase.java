/*
 * Runs each manifest-delivered broadcast through two gates in a fixed order: the overridable
 * action check, then scope enforcement with the sender package. doReceive is called only when both
 * pass.
 */
package com.facebook.secure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.BaseIntentScope;
import javax.annotation.Nullable;

/**
 * A receiver declared in the manifest: a broadcast reaches doReceive only when its action passes
 * verifyActionCustomCheck and its sender is within the scope.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class StaticBroadcastReceiverBase extends BroadcastReceiver
    implements BroadcastReceiverLike {
  private @Nullable BaseIntentScope mScope;

  public @Nullable BaseIntentScope getScope() {
    return mScope;
  }

  public void setScope(@Nullable BaseIntentScope scope) {
    mScope = scope;
  }

  /**
   * The default accepts every action, null included, and an override can reject an action before
   * enforcement runs.
   */
  protected boolean verifyActionCustomCheck(Context context, @Nullable String action) {
    return true;
  }

  protected abstract void doReceive(Context context, Intent intent, BroadcastReceiverLike receiver);

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (!verifyActionCustomCheck(context, intent.getAction())) {
      return;
    }
    // Read once, so the null check and the enforcement call see the same scope; with none set,
    // nothing reaches doReceive.
    BaseIntentScope scope = mScope;
    if (scope == null
        || scope.enforceReceiverIntent(
                intent, context, this, DynamicBroadcastReceiverBase.senderPackage(this))
            == null) {
      return;
    }
    doReceive(context, intent, this);
  }
}
