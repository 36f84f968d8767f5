package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Marker interface that declares no methods for implementers to provide.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface InjectorDelegate {

}
