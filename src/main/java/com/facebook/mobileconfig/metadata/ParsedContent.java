package com.facebook.mobileconfig.metadata;

import com.facebook.infer.annotation.Nullsafe;
import java.util.ArrayList;
import java.util.List;

/** What parsing a params map produced: its entries, in file order. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ParsedContent {
  public final List<ParamsMapEntry> entries = new ArrayList<>();
}
