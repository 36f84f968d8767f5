// Stand-in for the maker's id helpers (com.facebook.common.identifiers): process-wide increasing
// ids, with the static factory the injector's factory map calls.
package com.facebook.common.identifiers;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueIdGenerator {
  private final AtomicInteger mNext = new AtomicInteger(1);

  public int nextId() {
    return mNext.getAndIncrement();
  }

  public static UniqueIdGenerator
      _UL__ULSEP_com_facebook_common_identifiers_UniqueIdGenerator_ULSEP_FACTORY_METHOD$29452c63() {
    return new UniqueIdGenerator();
  }
}
