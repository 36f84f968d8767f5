// Stand-in for the maker's intent-scope plugin API (com.facebook.secure.intent.plugins): may stop
// an intent before it is launched.
package com.facebook.secure.intent.plugins;

import android.content.Context;
import android.content.Intent;

public interface IntentLaunchingPlugin {
  /** False stops the launch. */
  boolean shouldLaunch(Intent intent, Context context, IntentScope scope);
}
