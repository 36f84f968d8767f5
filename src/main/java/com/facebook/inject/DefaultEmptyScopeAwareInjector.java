/*
 * Adds nothing to EmptyScopeAwareInjector; it only gives the kept default instance a type of its
 * own.
 */
package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

/**
 * The application-context injector that EmptyScopeAwareInjector.getDefaultInstance keeps.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class DefaultEmptyScopeAwareInjector extends EmptyScopeAwareInjector {

  public DefaultEmptyScopeAwareInjector(FbInjector injector) {
    super(injector);
  }
}
