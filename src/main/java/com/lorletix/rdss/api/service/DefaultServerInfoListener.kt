package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.defaultserver.DefaultServerInfo

/**
 * Each change delivers the whole DefaultServerInfo, not only the field that changed.
 */
interface DefaultServerInfoListener {
  /**
   * This method gets called when default server changed.
   */
  fun onUpdated(defaultServerInfo: DefaultServerInfo)
}
