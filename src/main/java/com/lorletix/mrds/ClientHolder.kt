/*
 * Mutable holder for one nullable discovery callback, shared by reference.
 */
package com.lorletix.mrds

import com.meta.rdss.IDiscoveryCallback

class ClientHolder {
  @JvmField var discoveryCallback: IDiscoveryCallback? = null
}
