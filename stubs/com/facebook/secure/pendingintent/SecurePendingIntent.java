// Stand-in for the maker's pending-intent helper (com.facebook.secure.pendingintent): builds an
// immutable PendingIntent from an explicit intent.
package com.facebook.secure.pendingintent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import javax.annotation.Nullable;

public final class SecurePendingIntent {
  private SecurePendingIntent() {}

  public static final class Builder {
    @Nullable private Intent mIntent;
    private int mRequestCode;

    public Builder fromIntent(Intent intent) {
      mIntent = intent;
      return this;
    }

    public Builder setRequestCode(int requestCode) {
      mRequestCode = requestCode;
      return this;
    }

    private Intent explicitIntent() {
      Intent intent = mIntent;
      if (intent == null || (intent.getComponent() == null && intent.getPackage() == null)) {
        throw new IllegalStateException("A secure pending intent needs an explicit intent");
      }
      return intent;
    }

    public PendingIntent buildForBroadcast(Context context) {
      return PendingIntent.getBroadcast(
          context, mRequestCode, explicitIntent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent buildForActivity(Context context) {
      return PendingIntent.getActivity(
          context, mRequestCode, explicitIntent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
  }
}
