package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Returns the instance bound to a binding id.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface InjectorDelegate {

  Object get(int bindingId);
}
