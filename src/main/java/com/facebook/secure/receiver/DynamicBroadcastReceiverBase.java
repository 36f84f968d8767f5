/*
 * Fans broadcasts out from a runtime-registered receiver to a fixed list of action receivers. Each
 * intent first passes scope enforcement, with the sender package where the platform gives one; a
 * null scope or a null result drops it. Each receiver with a filter matching the action then gets
 * it once, and getIntentFilters gathers those same filters for registration.
 */
package com.facebook.secure.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.BaseIntentScope;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.annotation.Nullable;

/**
 * A receiver registered at run time that hands each broadcast its scope accepts to the action
 * receivers whose filters match it.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class DynamicBroadcastReceiverBase extends BroadcastReceiver
    implements BroadcastReceiverLike {

  /** Whether other apps may send to the receiver once registered. */
  public enum ExportOptions {
    DEFAULT,
    EXPORTED,
    NOT_EXPORTED
  }

  private final List<SecureActionReceiver> mReceivers;
  /**
   * Stays null until setScope is called, and while null every broadcast is dropped.
   */
  private @Nullable BaseIntentScope mScope;

  protected DynamicBroadcastReceiverBase(SecureActionReceiver... receivers) {
    mReceivers = Arrays.asList(receivers);
  }

  public @Nullable BaseIntentScope getScope() {
    return mScope;
  }

  public void setScope(@Nullable BaseIntentScope scope) {
    mScope = scope;
  }

  public ExportOptions shouldRegistrationExport() {
    return ExportOptions.DEFAULT;
  }

  /** The filters of all action receivers, to register under. */
  public List<IntentFilter> getIntentFilters() {
    List<IntentFilter> filters = new ArrayList<>();
    for (SecureActionReceiver receiver : mReceivers) {
      filters.addAll(receiver.getIntentFilters());
    }
    return filters;
  }

  @Nullable
  static String senderPackage(BroadcastReceiver receiver) {
    // getSentFromPackage exists only from API 34, so older devices get null, as does any runtime
    // exception it throws.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      try {
        return receiver.getSentFromPackage();
      } catch (RuntimeException e) {
        return null;
      }
    }
    return null;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Read once, so the null check and the enforcement call use the same scope even if setScope
    // runs meanwhile.
    BaseIntentScope scope = mScope;
    if (scope == null
        || scope.enforceReceiverIntent(intent, context, this, senderPackage(this)) == null) {
      return;
    }
    String action = intent.getAction();
    for (SecureActionReceiver receiver : mReceivers) {
      for (IntentFilter filter : receiver.getIntentFilters()) {
        // A null action matches nothing. The break makes a receiver with two matching filters run
        // once, and every matching receiver runs, in constructor order.
        if (action != null && filter.matchAction(action)) {
          receiver.onReceive(context, intent, this);
          break;
        }
      }
    }
  }
}
