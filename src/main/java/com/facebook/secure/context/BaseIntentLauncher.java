/*
 * Default launch and broadcast methods all throw UnsupportedOperationException. A subclass must
 * override each operation it supports, and calling one it leaves alone fails rather than returning
 * false.
 */
package com.facebook.secure.context;

import android.content.Context;
import android.content.Intent;

/**
 * Base class for all classes providing "I launch intents" functionality.
 */
public abstract class BaseIntentLauncher {

  public boolean launchActivity(Intent intent, Context context) {
    throw new UnsupportedOperationException();
  }

  public boolean sendBroadcast(Intent intent, Context context) {
    throw new UnsupportedOperationException();
  }

  public boolean sendBroadcast(Intent intent, Context context, String receiverPermission) {
    throw new UnsupportedOperationException();
  }
}
