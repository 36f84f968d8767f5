package com.lorletix.authapi;

import android.os.Bundle;

import com.facebook.infer.annotation.Nullsafe;

/** Receives the result bundle of an auth task and turns it into the task's result. */
@Nullsafe(Nullsafe.Mode.LOCAL)
abstract class AuthTaskReceiver {
  /** The task's result read from the bundle; throws when the bundle holds an error. */
  protected abstract Object createResultFromBundle(Bundle result) throws AuthError;
}
