/*
 * Hands out per-computer display labels: the first valid display seen for a computer gets number
 * 1, the next 2, and so on, returned as "N (computerName)". Null IDs, a null name or a display ID
 * failing isValidDisplayId yield an empty string, and clear() restarts all numbering.
 */
package com.lorletix.remotedesktop.data.repo.streaming.displayname

import com.lorletix.rdss.model.display.isValidDisplayId

object DisplayNameStorage {

  private val displaysNamesByComputer: MutableMap<String, MutableMap<Long, Int>> = mutableMapOf()

  fun getDisplayName(computerId: String?, computerName: String?, displayId: Long): String {
    if (computerId == null || computerName == null || !isValidDisplayId(displayId)) {
      return ""
    }

    if (!displaysNamesByComputer.contains(computerId)) {
      displaysNamesByComputer[computerId] = mutableMapOf()
    }

    val computerDisplays: MutableMap<Long, Int> = displaysNamesByComputer[computerId] ?: return ""
    if (computerDisplays[displayId] == null) {
      // Example: displays 42 then 7 on one computer get 1 and 2, and asking for 42 again still
      // returns 1.
      computerDisplays[displayId] = 1 + computerDisplays.size
    }
    return "${computerDisplays[displayId]} ($computerName)"
  }

  fun clear() {
    displaysNamesByComputer.clear()
  }
}
