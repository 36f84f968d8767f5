// Stand-in for the maker's intent-scope plugin API (com.facebook.secure.intent.plugins): the
// launching plugins of the app; none are installed here.
package com.facebook.secure.intent.plugins;

import java.util.Collections;
import java.util.Set;

public final class IntentLaunchingPluginHolder {
  public static final Set<IntentLaunchingPlugin> INTENT_LAUNCHING_PLUGINS = Collections.emptySet();

  private IntentLaunchingPluginHolder() {}
}
