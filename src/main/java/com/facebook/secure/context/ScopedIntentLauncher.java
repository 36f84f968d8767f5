/*
 * Routes each launch or broadcast through the scope first, which pins the intent to in-scope
 * components or yields nothing. It then goes through every launching plugin, and only then to the
 * Context. The scope and plugins are fixed at construction and shared by all calls.
 */
package com.facebook.secure.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.BaseIntentScope;
import com.facebook.secure.intent.plugins.IntentLaunchingPlugin;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;

/**
 * Launches activities and sends broadcasts only to the apps of its scope. Each launching plugin
 * may stop an intent; a launch that nothing in scope can take returns false.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class ScopedIntentLauncher extends BaseIntentLauncher {
  protected final BaseIntentScope mIntentScope;
  protected final Set<IntentLaunchingPlugin> mPlugins;
  protected final List<Object> mSecurableParts;
  protected final @Nullable String mSenderPermission;

  public ScopedIntentLauncher(
      BaseIntentScope intentScope, Set<IntentLaunchingPlugin> plugins, List<Object> securableParts) {
    // With no sender permission, the two-argument sendBroadcast passes a null receiver permission,
    // so receivers need hold none.
    this(intentScope, plugins, securableParts, null);
  }

  public ScopedIntentLauncher(
      BaseIntentScope intentScope,
      Set<IntentLaunchingPlugin> plugins,
      List<Object> securableParts,
      @Nullable String senderPermission) {
    mIntentScope = intentScope;
    // A null plugin set becomes empty, and pluginsAllow then lets every intent through.
    mPlugins = plugins != null ? plugins : java.util.Collections.emptySet();
    mSecurableParts = securableParts;
    mSenderPermission = senderPermission;
  }

  private boolean pluginsAllow(Intent intent, Context context) {
    // Stops at the first plugin that refuses; later plugins are not asked.
    for (IntentLaunchingPlugin plugin : mPlugins) {
      if (!plugin.shouldLaunch(intent, context, mIntentScope)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean launchActivity(Intent intent, Context context) {
    Intent scoped = mIntentScope.enforceActivityIntent(intent, context, context.getPackageName());
    if (scoped == null || !pluginsAllow(scoped, context)) {
      return false;
    }
    // Starting an activity from a non-Activity context, such as the application context, needs
    // NEW_TASK because there is no task to join.
    if (!(context instanceof Activity)) {
      scoped.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(scoped);
    return true;
  }

  @Override
  public boolean sendBroadcast(Intent intent, Context context) {
    return sendBroadcast(intent, context, mSenderPermission);
  }

  @Override
  public boolean sendBroadcast(Intent intent, Context context, @Nullable String receiverPermission) {
    List<Intent> scoped = mIntentScope.enforceBroadcastIntent(intent, context, context.getPackageName());
    boolean sent = false;
    // The plugins check each pinned copy on its own, so refusing one package does not stop the
    // others. An empty list from the scope returns false.
    for (Intent each : scoped) {
      if (pluginsAllow(each, context)) {
        context.sendBroadcast(each, receiverPermission);
        sent = true;
      }
    }
    return sent;
  }
}
