// Stand-in for the maker's id helpers (com.facebook.common.identifiers): random UUIDs.
package com.facebook.common.identifiers;

import java.util.UUID;

public final class SafeUUIDGenerator {
  private SafeUUIDGenerator() {}

  public static UUID randomUUID() {
    return UUID.randomUUID();
  }
}
