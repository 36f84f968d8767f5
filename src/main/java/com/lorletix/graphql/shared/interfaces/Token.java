package com.lorletix.graphql.shared.interfaces;

import com.facebook.graphql.minimal.service.interfaces.ICall;
import com.facebook.infer.annotation.Nullsafe;

/** Token wrapping the call of an execution. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class Token {
  /**
   * The call of the execution that this token wraps.
   */
  private ICall mCall;
}
