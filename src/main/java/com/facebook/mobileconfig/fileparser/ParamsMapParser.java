/*
 * Indexes params map entries by a "configName:paramName" key. It drops entries whose config is
 * excluded, whose names are too short, or for which MobileConfigKeyUtils reports a replaced config
 * or param name. The instance fields hold parse output, a header and per-config name tables, and
 * the static indexer reads none of them.
 */
package com.facebook.mobileconfig.fileparser;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.mobileconfig.metadata.ParamsMapEntry;
import com.facebook.mobileconfig.metadata.ParamsMapHeader;
import com.facebook.mobileconfig.metadata.ParsedContent;
import com.facebook.mobileconfig.specifier.MobileConfigKeyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.RUNTIME)
public class ParamsMapParser {

  public ParsedContent output = new ParsedContent();

  @Nullable private int[] paramData = null;
  public boolean addRNParam = false;
  public boolean ifStoreAddedParamSeparately = false;

  public ParamsMapHeader header = new ParamsMapHeader();
  public Map<Integer, Map<Integer, String>> namesMap = new HashMap<>();
  int unitType = 0;

  @Nullable private ParsedContent tmpParsed = null;
  @Nullable private ParamsMapEntry lastAddedRnEntry = null;
  private boolean ifSkipPostProcess = false;

  public static Map<String, ParamsMapEntry> getMapToMapFromArray(
      List<ParamsMapEntry> entries, @Nullable Set<String> excludedConfigNames) {
    Map<String, ParamsMapEntry> entriesMap = new HashMap<>();
    for (ParamsMapEntry paramsMapEntry : entries) {
      // A null exclusion set excludes nothing.
      if (excludedConfigNames == null || !excludedConfigNames.contains(paramsMapEntry.configName)) {
        String configName = paramsMapEntry.configName;
        // Config names need at least two characters and param names at least one: config "a" is
        // skipped, while config "ab" with param "x" is kept.
        if (configName.length() > 1
            && !MobileConfigKeyUtils.replacedConfigName(configName)
            && paramsMapEntry.paramName.length() > 0
            && !MobileConfigKeyUtils.replacedParamName(paramsMapEntry.paramName)) {
          // HashMap.put overwrites, so a later entry with the same config and param name replaces
          // the earlier one.
          entriesMap.put(paramsMapEntry.configName + ":" + paramsMapEntry.paramName, paramsMapEntry);
        }
      }
    }
    return entriesMap;
  }
}
